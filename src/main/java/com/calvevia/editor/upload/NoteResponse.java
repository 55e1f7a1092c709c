/*
 * Plain holder for a response made of an info message, a numeric retcode and a NoteEntity payload.
 */
package com.calvevia.editor.upload;

public class NoteResponse {

    private String info;
    private int retcode;
    private NoteEntity data;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public NoteEntity getData() {
        return data;
    }

    public void setData(NoteEntity data) {
        this.data = data;
    }

}
