/*
 * Holds a name, description and remark, set once in the constructor and only read through getters
 * afterwards.
 */
package ais.wallboard.models.data;

public class FormData {

    private String name;
    private String descprition;
    private String remark;

    public FormData(String name, String descprition, String remark) {
        this.name = name;
        this.descprition = descprition;
        this.remark = remark;
    }

    public String getName() {
        return name;
    }

    public String getDescprition() {
        return descprition;
    }

    public String getRemark() {
        return remark;
    }
}
