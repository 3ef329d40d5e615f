package ir.garlevan.ayastv.model;

/**
 * One row of a channel or banner list. Gson fills the fields by their names.
 */
public class BroadcastResponseItem {

    private String urlImage;
    private String channelurl;
    private String imgurl;
    private String title;
    private String type;
    private int isOnline;

    public String getUrlImage() {
        return urlImage;
    }

    public String getChannelurl() {
        return channelurl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getIsOnline() {
        return isOnline;
    }
}
