/*
 * Shows message categories, each with an icon, a name and an unread count badge, from a list given
 * to the constructor. The icon is loaded through ImageLoaderHelper with icon_user_default as the
 * fallback drawable. Taps report the holder's adapter position to an optional listener.
 */
package com.sx.edu.xabmanage.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorbera.framework.utils.ImageLoaderHelper;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.MsgTypeModel;

import java.util.List;

public class MsgMenuAdapter extends RecyclerView.Adapter<MsgMenuAdapter.ItemViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Kept as passed in and read directly by onBindViewHolder and getItemCount, so it must not be
     * null.
     */
    private List<MsgTypeModel> msgTypes;

    public MsgMenuAdapter(Context context, List<MsgTypeModel> msgTypes) {
        this.mContext = context;
        this.msgTypes = msgTypes;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public MsgMenuAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_msg_menu, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MsgMenuAdapter.ItemViewHolder holder, int position) {
        MsgTypeModel typeModel = msgTypes.get(position);
        ImageLoaderHelper.displayImage(mContext, typeModel.getIcon(), holder.iv_msg_type_icon,R.drawable.icon_user_default);
        // A null name is written as empty text, so a recycled row's old name is cleared.
        holder.tv_msg_type_name.setText(typeModel.getTypeName() == null ? "" : typeModel.getTypeName());

        // Badge rule: null, zero or negative hides the badge, 1 to 99 show the number, and
        // anything above 99 shows a three-dot placeholder; for example 7 shows "7" and 150 shows
        // "···".
        Integer count = typeModel.getCount();
        if (count != null && count > 0) {
            //消息未读
            holder.tv_msg_num.setVisibility(View.VISIBLE);

            if (count > 99) {
                holder.tv_msg_num.setText("···");
            } else {
                holder.tv_msg_num.setText(String.valueOf(count));
            }
        } else {
            //消息已读，隐藏数字
            holder.tv_msg_num.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return msgTypes.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_msg_num;
        TextView tv_msg_type_name;
        ImageView iv_msg_type_icon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_msg_type_name = itemView.findViewById(R.id.tv_msg_type_name);
            tv_msg_num = itemView.findViewById(R.id.tv_msg_num);
            iv_msg_type_icon = itemView.findViewById(R.id.iv_msg_type_icon);
            // The handler is attached once per holder and reads mOnItemClickListener when tapped,
            // so a listener set after binding still takes effect.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
