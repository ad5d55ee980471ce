/*
 * Holds a material type name with two flags, isMore and isSelect, both false unless set.
 */
package com.cn.tc.client.eetopin.entity;

public class MaterialType {
    private String name;

    /**
     * isMore and isSelect both stay false with this constructor.
     */
    public MaterialType(String name) {
        this.name = name;
    }

    public MaterialType(String name,boolean isMore) {
        this.name = name;
        this.isMore = isMore;
    }

    public String getName() {
        return name;
    }

    public boolean isMore() {
        return isMore;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Setter names drop the is prefix: setMore writes isMore and setSelect writes isSelect.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    private boolean isSelect;
    private boolean isMore;

}
