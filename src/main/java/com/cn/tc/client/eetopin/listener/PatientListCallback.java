package com.cn.tc.client.eetopin.listener;

import com.cn.tc.client.eetopin.entity.Patient;

import java.util.List;

/**
 * Answer of the patient (就诊人) list request: the patients, or the failure text.
 */
public interface PatientListCallback {
	void onSuccess(List<Patient> patients);

	void onFail(String message);
}
