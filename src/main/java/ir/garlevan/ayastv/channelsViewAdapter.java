/*
 * Turns each channelView in the activity's list into a row of activity_listview. It loads the
 * picture from a URL when one is given and colours the status text by its content.
 */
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

public class channelsViewAdapter extends ArrayAdapter<channelView> {

    public channelsViewAdapter (Context context, ArrayList<channelView> channelsViews) {
        super(context, 0, channelsViews);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused, and every image and text below is set on each call, so no
        // values carry over from an earlier item.
        View listItemView = convertView;

        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.activity_listview, parent, false);
        }

        channelView currentChannel = getItem(position);

        ImageView avatar = listItemView.findViewById(R.id.imageView);


        // Without an image URL, the int that checkurl got from App.imgUrl is used as a drawable
        // resource id.
        if (currentChannel.getImgUrlMaster() != null && !currentChannel.getImgUrlMaster().isEmpty()) {
            Picasso.get().load(currentChannel.getImgUrlMaster()).into(avatar);
        }
        else {
            avatar.setImageResource(currentChannel.getImageId());
        }

        TextView uppInfo = listItemView.findViewById(R.id.textView1);

        TextView stateChannel = listItemView.findViewById(R.id.textView3);

        // The exact match is the text checkurl sets for an online m3u8 or m3u82 item, shown in
        // red. The next check matches the text shared by online mp4 and inurl, then the outurl
        // text. Anything else, including the empty state of offline items, falls to purple.
        if(currentChannel.getStateChannel().equals("در حال پخش")){
            stateChannel.setTextColor(Color.rgb(255,0, 0));
        }
        else if(currentChannel.getStateChannel().contains("داخلی")){
            stateChannel.setTextColor(Color.rgb(66,245, 144));
        }
        else if(currentChannel.getStateChannel().contains("خارجی")){
            stateChannel.setTextColor(Color.rgb(245,66, 200));
        }
        else{
            stateChannel.setTextColor(Color.rgb(127,30, 255));
        }

        stateChannel.setText(currentChannel.getStateChannel());

        uppInfo.setText(currentChannel.getUppInfo());

        TextView nameChannel = listItemView.findViewById(R.id.textView2);

        nameChannel.setText(currentChannel.getNameChannel());
        return listItemView;
    }
}
