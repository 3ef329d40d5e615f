package ir.garlevan.ayastv.model;

/**
 * One row of the section list: a section name and its on/off status. Gson fills the fields by
 * their names.
 */
public class BroadcastResponseItemEnable {

    private String form_id;
    private String form_name;
    private String form_status;

    public String getForm_id() {
        return form_id;
    }

    public String getForm_name() {
        return form_name;
    }

    public String getForm_status() {
        return form_status;
    }
}
