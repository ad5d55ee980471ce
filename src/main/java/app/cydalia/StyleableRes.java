/*
 * Pairs four int arrays of identifiers with int index fields, where each index names one slot of
 * the array that shares its prefix. Within each group, the indices count up from zero in
 * declaration order, matching the array entries, which themselves ascend. All fields are mutable
 * public static, so reassigning an array or an index changes that pairing for every reader.
 */
package app.cydalia;

public final class StyleableRes {

    /**
     * With no initializer, Java gives this index the default 0, the first slot of DTFRectMaskView,
     * the same value the other groups set explicitly.
     */
    public static int DTFRectMaskView_rectHCenter;
    public static int DTFRectMaskView_rectHeight = 1;
    public static int DTFRectMaskView_rectLeft = 2;
    public static int DTFRectMaskView_rectTop = 3;
    public static int DTFRectMaskView_rectVCenter = 4;
    public static int DTFRectMaskView_rectWidth = 5;
    /**
     * Six entries serve indices 0 to 5; for example, DTFRectMaskView[DTFRectMaskView_rectTop] is
     * DTFRectMaskView[3], which is 2130969729.
     */
    public static int[] DTFRectMaskView = {2130969726, 2130969727, 2130969728, 2130969729, 2130969730, 2130969731};
    public static int DtfCircleHoleView_holeHCenter = 0;
    public static int DtfCircleHoleView_holeHeight = 1;
    public static int DtfCircleHoleView_holeLeft = 2;
    public static int DtfCircleHoleView_holeTop = 3;
    public static int DtfCircleHoleView_holeVCenter = 4;
    public static int DtfCircleHoleView_holeWidth = 5;
    public static int DtfCircleHoleView_useXml = 6;
    /**
     * Seven entries serve indices 0 to 6; the last, 2130970242, is reached through
     * DtfCircleHoleView_useXml and lies far above the contiguous 2130969241 to 2130969246.
     */
    public static int[] DtfCircleHoleView = {2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130970242};
    public static int WaveView_amplitudeRatio = 0;
    public static int WaveView_behindWaveColor = 1;
    public static int WaveView_frontWaveColor = 2;
    public static int WaveView_showWave = 3;
    public static int WaveView_waveLengthRatio = 4;
    public static int WaveView_waveShiftRatio = 5;
    public static int WaveView_waveWaterLevel = 6;
    /**
     * Seven entries serve indices 0 to 6; WaveView_waveWaterLevel, 6, selects the final
     * 2130970265.
     */
    public static int[] WaveView = {2130968626, 2130968716, 2130969210, 2130969883, 2130970257, 2130970262, 2130970265};
    /**
     * This index is also left at the default 0, which matches the first entry of the sixteen-slot
     * array below.
     */
    public static int dtf_face_round_progressBar_dtf_face_background_color;
    public static int dtf_face_round_progressBar_dtf_face_color_bg_width = 1;
    public static int dtf_face_round_progressBar_dtf_face_end_angle = 2;
    public static int dtf_face_round_progressBar_dtf_face_gradient_color_end = 3;
    public static int dtf_face_round_progressBar_dtf_face_gradient_color_start = 4;
    public static int dtf_face_round_progressBar_dtf_face_max = 5;
    public static int dtf_face_round_progressBar_dtf_face_progress_shader = 6;
    public static int dtf_face_round_progressBar_dtf_face_round_color = 7;
    public static int dtf_face_round_progressBar_dtf_face_round_progress_color = 8;
    public static int dtf_face_round_progressBar_dtf_face_round_width = 9;
    public static int dtf_face_round_progressBar_dtf_face_start_angle = 10;
    public static int dtf_face_round_progressBar_dtf_face_style = 11;
    public static int dtf_face_round_progressBar_dtf_face_text_color = 12;
    public static int dtf_face_round_progressBar_dtf_face_text_is_displayable = 13;
    public static int dtf_face_round_progressBar_dtf_face_text_size = 14;
    public static int dtf_face_round_progressBar_dtf_face_use_xml = 15;
    /**
     * Sixteen consecutive values, 2130969056 to 2130969071, so index i maps to 2130969056 + i; for
     * example, the style index 11 gives 2130969067.
     */
    public static int[] dtf_face_round_progressBar = {2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071};

}
