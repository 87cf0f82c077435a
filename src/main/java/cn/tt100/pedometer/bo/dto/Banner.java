/*
 * Serializable data holder for one banner entry: nine private fields, each read and written
 * through a plain getter and setter pair, with no checks or derived values, so whatever is set
 * comes back unchanged.
 */
package cn.tt100.pedometer.bo.dto;

import java.io.Serializable;

public class Banner implements Serializable {

    /**
     * Fixed serialVersionUID; changing it makes previously serialized Banner objects fail to
     * deserialize.
     */
    private static final long serialVersionUID = -4982116620704439947L;

    /**
     * Primitive ints here and below read as 0 when never set, never null.
     */
    private int taskid;

    private String imgurl;

    private String tasktitle;

    private String taskcontext;

    private int opentype;

    private String linkurl;

    private String downurl;

    private int browsetype;

    private int status;

    public int getTaskid() {
        return taskid;
    }

    public void setTaskid(int taskid) {
        this.taskid = taskid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getTasktitle() {
        return tasktitle;
    }

    public void setTasktitle(String tasktitle) {
        this.tasktitle = tasktitle;
    }

    public String getTaskcontext() {
        return taskcontext;
    }

    public void setTaskcontext(String taskcontext) {
        this.taskcontext = taskcontext;
    }

    public int getOpentype() {
        return opentype;
    }

    public void setOpentype(int opentype) {
        this.opentype = opentype;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public int getBrowsetype() {
        return browsetype;
    }

    public void setBrowsetype(int browsetype) {
        this.browsetype = browsetype;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
