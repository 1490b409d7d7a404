/*
 * Holds the check result for one recorded audio in a task. Its string fields start as empty
 * strings rather than null, and toString prints all fields except text_diff.
 */
package com.quarero.me.model.bean.ifly;

public class TaskAudio {

    /**
     * Empty-string defaults let toString and string checks run on a fresh instance without meeting
     * null.
     */
    public String audio_id = "";
    public String task_id = "";
    public String audio_text = "";
    public int check_ret;
    public String check_ret_desc = "";
    public String text_diff = "";

    @Override
    public String toString() {
        // text_diff does not appear in this output, so check it directly when needed.
        return "TaskAudio{" +
                "audio_id='" + audio_id + '\'' +
                ", task_id='" + task_id + '\'' +
                ", audio_text='" + audio_text + '\'' +
                ", check_ret=" + check_ret +
                ", check_ret_desc='" + check_ret_desc + '\'' +
                '}';
    }
}
