package com.cn.tc.client.eetopin.callback;

import com.cn.tc.client.eetopin.entity.Patient;

import java.util.List;

/**
 * Answer of a patient-list request: the patients (a screen overrides the one of the three names
 * it calls), or the failure text. Each method does nothing unless overridden.
 */
public interface PatientListCallback {
	default void onSuccess(List<Patient> patients) {
	}

	default void onPatientsLoaded(List<Patient> patients) {
	}

	default void success(List<Patient> patients) {
	}

	default void fail(String errorMsg) {
	}
}
