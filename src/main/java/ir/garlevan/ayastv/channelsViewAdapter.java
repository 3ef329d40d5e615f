package ir.garlevan.ayastv;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Resource 0 passed to the superclass is unused, because getView inflates its own layout.
 */
public class channelsViewAdapter extends ArrayAdapter<channelView> {

    public channelsViewAdapter (Context context, ArrayList<channelView> channelsViews) {
        super(context, 0, channelsViews);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row keeps its old texts and color until they are set again below, and every
        // path sets them.
        View listItemView = convertView;

        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.activity_listview, parent, false);
        }

        channelView currentpage = getItem(position);

        ImageView avatar = listItemView.findViewById(R.id.imageView);


        // A non-empty URL wins over the resource id from App.imgUrl.
        if (currentpage.getImgUrlMaster() != null && !currentpage.getImgUrlMaster().isEmpty()) {
            Picasso.get().load(currentpage.getImgUrlMaster()).into(avatar);
        }
        else {
            avatar.setImageResource(currentpage.getNumbersImageId());
        }

        TextView Title = listItemView.findViewById(R.id.textView1);

        TextView Status = listItemView.findViewById(R.id.textView3);

        // Matches the status checkurl gives online m3u8 and m3u82 items.
        if(currentpage.grtErrorstate().equals("در حال پخش")){
            Status.setTextColor(Color.rgb(255,0, 0));
        }
        else if(currentpage.grtErrorstate().contains("داخلی")){
            Status.setTextColor(Color.rgb(66,245, 144));
        }
        else if(currentpage.grtErrorstate().contains("خارجی")){
            Status.setTextColor(Color.rgb(245,66, 200));
        }
        else{
            Status.setTextColor(Color.rgb(127,30, 255));
        }

        Status.setText(currentpage.grtErrorstate());

        // Title shows stat1 and Description shows the channel title, following channelView's
        // constructor order.
        Title.setText(currentpage.getNumberInDigit());

        TextView Description = listItemView.findViewById(R.id.textView2);

        Description.setText(currentpage.getNumbersInText());
        return listItemView;
    }
}
