/*
 * Models a hospital stay as nested Serializable beans with public fields: one baseInfo for the
 * patient, and a list of detail entries, each holding its own list of advice detail rows. No
 * parsing code lives here; the public fields and nested lists carry all the data.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;
import java.util.List;

public class OrderHospital
  implements Serializable
{
  public BaseInfoBean baseInfo;
  /**
   * Java serialization of the whole object also needs the List implementations assigned here to be
   * serializable.
   */
  public List<DetailBean> detail;

  /**
   * Patient data, with every value held as a string, including age and bed number.
   */
  public static class BaseInfoBean
    implements Serializable
  {
    public String hisPatientId;
    public String hospitalizeNo;
    public String hospitalId;
    public String name;
    public String age;
    public String sex;
    public String inpatientWardName;
    public String bedNo;
    public String officeName;
    public String medicalCard;
  }

  /**
   * One advice entry. Flags such as isLongTerm and isSkinTest are held as strings, not booleans.
   */
  public static class DetailBean
    implements Serializable
  {
    public String entrust;
    public String doctorAdviceName;
    public String isLongTerm;
    public String isSkinTest;
    public String status;
    public String statusDesc;
    public String usageName;
    public String frequencyName;
    public String frequencyTime;
    public String beginTime;
    public String endTime;
    public String doctorName;
    public String isOwn;
    public String terminatorName;
    public String remark;
    public List<DoctorAdviceDetailsBean> doctorAdviceDetails;
    /**
     * The only non-string field in this bean; it starts false.
     */
    public boolean isShowMore;

    /**
     * One detail row under an advice entry. Like the outer beans it is a static nested class, so
     * it serializes without an outer instance.
     */
    public static class DoctorAdviceDetailsBean
      implements Serializable
    {
      public String parentHospitalId;
      public String hospitalId;
      public String detailId;
      public String doctorAdviceId;
      public String groupId;
      public String dosageNum;
      public String dosageUnitCode;
      public String dosageUnitName;
      public String isDelete;
      public String isSkinTest;
      public String medicineId;
      public String medicineName;
      public String specification;
      public String storehouseId;
      public String storehouseName;
      public String unitCode;
      public String unitName;
      public String createTime;
      public String modifyTime;
      public String inpatientWardId;
      public String medicalOrderType;
      public String skinTestResult;
    }
  }
}
