package com.cn.tc.client.eetopin.callback;

import com.cn.tc.client.eetopin.entity.Patient;

import java.util.List;

/**
 * Receives the user's patients (就诊人) once loaded, or the error message. Each screen's loader
 * reports through one of the success methods; the screen overrides that one (and fail if it
 * shows errors).
 */
public abstract class PatientListCallback {

    public void onSuccess(List<Patient> patients) {
    }

    public void onPatientsLoaded(List<Patient> patients) {
    }

    public void success(List<Patient> patients) {
    }

    public void fail(String errorMsg) {
    }
}
