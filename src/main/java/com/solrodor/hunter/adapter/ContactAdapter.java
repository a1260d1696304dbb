/*
 * Shows contacts as list rows with a network-loaded head photo and a nickname, reusing the message
 * list row layout. The Volley image loader can come from the constructor or be set later through
 * setImageLoader, and it is passed to each head photo when its row is bound. Each row's views are
 * looked up once and cached in a holder stored in the view's tag.
 */
package com.solrodor.hunter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.po.ContactInfo;

import java.util.List;

/**
 * 联系人Adapter
 *
 */
public class ContactAdapter extends BaseAdapter
{
    private Context context;
    private List<ContactInfo> contacts;

    private ImageLoader imageLoader;

    public ContactAdapter(Context context,List<ContactInfo> contacts)
    {
        this.context = context;
        this.contacts = contacts;
    }

    public ContactAdapter(Context context,List<ContactInfo> contacts,ImageLoader loader)
    {
        this.context = context;
        this.contacts = contacts;
        this.imageLoader = loader;
    }

    public void setImageLoader(ImageLoader loader)
    {
        this.imageLoader = loader;
    }

    public int getCount()
    {
        return this.contacts != null ? this.contacts.size() : 0;
    }

    @Override public Object getItem(int i)
    {
        return this.contacts.get(i);
    }

    @Override public long getItemId(int i)
    {
        // The row position serves as its id.
        return i;
    }

    @Override public View getView(int i,View view,ViewGroup viewGroup)
    {
        ViewHolder holder;

        if (view == null)
        {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(this.context);
            view = inflater.inflate(R.layout.message_list_view_item,null);

            holder.headPhoto = (NetworkImageView) view.findViewById(R.id.header_photo_Image_View);
            holder.nickName = (TextView) view.findViewById(R.id.nick_name_Text_View);
            // The message content and time views are found and cached, but getView never fills
            // them, so they keep whatever the layout defines.
            holder.messageContent = (TextView) view.findViewById(R.id.message_content_Text_View);
            holder.messageTime = (TextView) view.findViewById(R.id.message_time_Text_View);

            view.setTag(holder);
        } else
        {
            holder = (ViewHolder) view.getTag();
        }

        ContactInfo info = this.contacts.get(i);

        // The photo address joins the fixed image host with the contact's headUrl, so headUrl is
        // expected as a path relative to that host.
        holder.headPhoto.setImageUrl("http://images.example/" + info.headUrl,this.imageLoader);
        holder.headPhoto.setDefaultImageResId(R.drawable.img_photo);
        
        holder.nickName.setText(info.nickName);

        return view;
    }

    static class ViewHolder
    {
        public NetworkImageView headPhoto;
        public TextView nickName;
        public TextView messageContent;
        public TextView messageTime;
    }
}
