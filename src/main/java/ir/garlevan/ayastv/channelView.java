package ir.garlevan.ayastv;

public class channelView {

    private int imageId;
    private String imgUrlMaster;
    private String uppInfoTextview1;
    private String nameChannelTextview2;
    private String stateChannelTextview3;

    /**
     * checkurl passes stat1 as uppInfo, the title as nameChannel and stat as stateChannel, and the
     * adapter shows them in textView1, textView2 and textView3.
     */
    public channelView(int imageId, String imgUrl, String uppInfo, String nameChannel, String stateChannel) {
        this.imageId = imageId;
        imgUrlMaster = imgUrl;
        uppInfoTextview1 = uppInfo;
        nameChannelTextview2 = nameChannel;
        stateChannelTextview3 = stateChannel;

    }

    public int getImageId() {
        return imageId;
    }

    public String getImgUrlMaster() {
        return imgUrlMaster;
    }

    public String getUppInfo() {
        return uppInfoTextview1;
    }

    public String getNameChannel() {
        return nameChannelTextview2;
    }

    public String getStateChannel() {
        return stateChannelTextview3;
    }

}
