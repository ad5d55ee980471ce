/*
 * Follows appointment booking across its screens against a stubbed legacy server, one test per
 * stage. The first test lists the branches' offices and checks what an office row passes to the
 * doctor choice. The second starts from a doctor's home page with an office built through Gson and
 * picks a number from the schedule. It carries that intent into the submit screen, supplies a
 * patient as if the patient picker returned it, and submits with a verification code. It then
 * follows the result screen back to the main screen.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.AppointmentStartActivity;
import com.cn.tc.client.eetopin.activity.DoctorHomePageActivity;
import com.cn.tc.client.eetopin.activity.MainActivity;
import com.cn.tc.client.eetopin.activity.SelectDoctorActivity;
import com.cn.tc.client.eetopin.activity.SubmitAppointmentMessageActivity;
import com.cn.tc.client.eetopin.activity.SubmitAppointmentResultActivity;
import com.cn.tc.client.eetopin.entity.AppointmentYuanQuBean;
import com.cn.tc.client.eetopin.entity.Patient;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Booking starts from the branches the server lists; an office row opens the doctor choice. A
 * number picked from a doctor's schedule is booked for the chosen patient.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentStartTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void branchOfficesOpenDoctorChoice() throws Exception {
        // The branch name 东院 is expected to travel on as yuanQu and the office as a serializable
        // OfficeBean, as the checks after the tap show.
        server = new LegacyServer().ok("AppointmentHold/GetBranchListForAppoint",
                "[{\"branch_name\":\"东院\",\"office\":[{\"officeName\":\"口腔科\",\"regOfficeId\":\"31\"}]}]");
        AppointmentStartActivity activity = Robolectric.buildActivity(AppointmentStartActivity.class).setup().get();
        RecyclerView offices = activity.findViewById(R.id.rv_office);
        // The offices fill asynchronously, so the first child is read only once the adapter holds
        // at least one item.
        LegacyServer.await(() -> offices.getAdapter().getItemCount() > 0);

        assertEquals("口腔科", UserTap.read(offices.getChildAt(0).findViewById(R.id.tv_item)));
        UserTap.tap(offices.getChildAt(0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectDoctorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("东院", next.getStringExtra("yuanQu"));
        assertEquals("31", ((AppointmentYuanQuBean.OfficeBean) next.getSerializableExtra("officeBean")).getRegOfficeId());
    }

    @Test
    public void scheduleNumberIsBooked() throws Exception {
        // The schedule has one day with two numbers. q2, at 08:30 with queueNo 2, is the one
        // picked below, and the key k9 from GetImgVerify is expected as imgId.
        server = new LegacyServer()
                .ok("AppointmentHold/GetDoctorSchedule", "{\"baseInfo\":{\"doctorName\":\"李医生\",\"title\":\"主任\","
                        + "\"registerCost\":\"12\"},\"schedule\":[{\"queueDate\":\"2030-01-02\",\"week\":\"周三\",\"num\":\"2\","
                        + "\"numList\":[{\"queueId\":\"q1\",\"queueDate\":\"2030-01-02\",\"queueTime\":\"08:00\",\"ampmFlag\":\"1\","
                        + "\"queueNo\":\"1\"},{\"queueId\":\"q2\",\"queueDate\":\"2030-01-02\",\"queueTime\":\"08:30\","
                        + "\"ampmFlag\":\"1\",\"queueNo\":\"2\"}]}]}")
                .ok("User/GetImgVerify", "{\"key\":\"k9\"}")
                .ok("patient/managePatient", "[{\"patient_id\":\"p1\",\"patient_name\":\"韩五\"}]")
                .ok("AppointmentHold/Appoint", "{}");
        AppointmentYuanQuBean.OfficeBean office = new Gson().fromJson("{\"officeName\":\"口腔科\",\"regOfficeId\":\"31\","
                + "\"hospitalId\":\"h2\",\"parentHospitalId\":\"h1\"}", AppointmentYuanQuBean.OfficeBean.class);
        // The office, the doctor id d7 and the branch name are the extras the home page starts
        // from; d7 comes back as doctorId in the booking.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DoctorHomePageActivity.class)
                .putExtra("officeBean", office).putExtra("doctorId", "d7").putExtra("yuanQu", "东院");
        DoctorHomePageActivity home = Robolectric.buildActivity(DoctorHomePageActivity.class, start).setup().get();
        ListView days = home.findViewById(R.id.doctor_listview);
        LegacyServer.await(() -> days.getAdapter().getCount() > 2);
        UserTap.tap(days.getChildAt(1).findViewById(R.id.schedule_btn));
        // The picker's second number, q2 at 08:30, is chosen here. The submit screen shows it as
        // 2030-01-02 上午08:30 2号, with ampmFlag 1 written as 上午.
        Picker.choose(0, 1);
        Intent toSubmit = shadowOf(home).getNextStartedActivity();
        assertEquals(SubmitAppointmentMessageActivity.class.getName(), toSubmit.getComponent().getClassName());

        SubmitAppointmentMessageActivity submit = Robolectric.buildActivity(SubmitAppointmentMessageActivity.class, toSubmit).setup().get();
        assertEquals("2030-01-02 上午08:30 2号", UserTap.read(submit.findViewById(R.id.tv_time)));
        // The verification key has to be loaded before submitting, since imgId is expected to
        // carry k9.
        server.awaitPath("User/GetImgVerify");
        UserTap.tap(submit.findViewById(R.id.rl_add_jiuzhenren));
        LegacyServer.await(() -> shadowOf(submit).peekNextStartedActivity() != null);
        // The patient list travels to the picker under list. The test returns that list's first
        // patient as the picker's result instead of running the picker screen.
        Intent picker = shadowOf(submit).getNextStartedActivity();
        Patient patient = ((List<Patient>) picker.getSerializableExtra("list")).get(0);
        // receiveResult delivers the intent as if the started activity had finished with
        // RESULT_OK, so p1 becomes the booked patient.
        shadowOf(submit).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("patient", patient));
        ((EditText) submit.findViewById(R.id.et_code)).setText("ab12");
        UserTap.tap(submit.findViewById(R.id.tv_submit));
        server.awaitPath("AppointmentHold/Appoint");
        // queueId, patientId, doctorId and imgId trace back to the picked number, the returned
        // patient, the start extra and the verification answer.
        assertEquals("q2", server.params.get("AppointmentHold/Appoint").get("queueId"));
        assertEquals("p1", server.params.get("AppointmentHold/Appoint").get("patientId"));
        assertEquals("d7", server.params.get("AppointmentHold/Appoint").get("doctorId"));
        assertEquals("k9", server.params.get("AppointmentHold/Appoint").get("imgId"));
        LegacyServer.await(() -> shadowOf(submit).peekNextStartedActivity() != null);
        Intent toResult = shadowOf(submit).getNextStartedActivity();
        assertEquals(SubmitAppointmentResultActivity.class.getName(), toResult.getComponent().getClassName());
        SubmitAppointmentResultActivity result = Robolectric.buildActivity(SubmitAppointmentResultActivity.class, toResult).setup().get();
        // The success heading is read as the first child of ll_success, and the cost label as the
        // first child of tv_cost's parent.
        assertEquals("预约成功", UserTap.read((TextView) ((ViewGroup) result.findViewById(R.id.ll_success)).getChildAt(0)));
        TextView cost = result.findViewById(R.id.tv_cost);
        assertEquals("挂号费", UserTap.read((TextView) ((ViewGroup) cost.getParent()).getChildAt(0)));
        assertEquals("完成", UserTap.read(result.findViewById(R.id.tv_confirm)));
        UserTap.tap(result.findViewById(R.id.tv_confirm));
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }
}
