package ir.garlevan.ayastv;

public class channelView {

    private int ivNumbersImageId;
    private String imgUrlMaster;
    private String uppInfoTextview1;
    private String nameChannelTextview2;
    private String stateChannelTextview3;

    /**
     * Fields map by constructor position. checkurl passes stat1 as txt1, the title as txt2 and
     * stat as txt3, and the adapter shows them in textView1, textView2 and textView3.
     */
    public channelView(int Mu, String urlMu, String txt1, String txt2, String txt3) {
        ivNumbersImageId = Mu;
        imgUrlMaster = urlMu;
        uppInfoTextview1 = txt1;
        nameChannelTextview2 = txt2;
        stateChannelTextview3 = txt3;

    }

    public int getNumbersImageId() {
        return ivNumbersImageId;
    }

    public String getImgUrlMaster() {
        return imgUrlMaster;
    }

    public String getNumberInDigit() {
        return uppInfoTextview1;
    }

    public String getNumbersInText() {
        return nameChannelTextview2;
    }

    public String grtErrorstate() {
        return stateChannelTextview3;
    }

}
