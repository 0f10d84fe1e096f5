/*
 * Lists messages in a RecyclerView, reading rows from the list held by the framework BaseAdapter
 * through getList(). Each row shows a heading, a description, a creation time passed through
 * CommonUtils.dateRemoveT, and an unread marker. Messages of type 99 take their heading from the
 * reserved object's code type name and may show an action button; other types show their own title
 * and content with the button hidden. Taps on the row, the action button and the delete view all
 * report the holder's adapter position to one OnItemClickListener, which may be left unset.
 */
package com.sx.edu.xabmanage.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.utils.CommonUtils;
import com.lorbera.framework.utils.NoDoubleListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.AnnouncementListModel;

public class MsgListAdapter extends BaseAdapter<AnnouncementListModel, MsgListAdapter.MyViewHolder> {

    private LayoutInflater mLayoutInflater;
    /**
     * Stays null until setOnItemClickListener is called; every click handler checks it, so taps
     * before then do nothing.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public MsgListAdapter(Context context) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
    }

    // 对外提供item点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_msg, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position must be within the base class's list, which is the same list the item count
        // is taken from.
        AnnouncementListModel itemModel = getList().get(position);
        // Type 99 rows swap the roles of the fields: the code type name becomes the heading and
        // the title becomes the description.
        if (itemModel.getMessageType() == 99) {
            holder.tv_msg_title.setText(itemModel.getReservedObject() != null && !TextUtils.isEmpty(itemModel.getReservedObject().getCodeTypeName()) ? itemModel.getReservedObject().getCodeTypeName() : "");
            if (itemModel.getReservedObject() != null) {
                // The code type chooses the action button: "去审核" for reviews, "去处理" for
                // supervision and inspection, "去查看" for risk and sample records, hidden for the
                // notify-only types and unlisted ones.
                switch (itemModel.getReservedObject().getCodeType()) {
                    case "entry-review":        //入园审核
                    case "company-info-change-review":        //单位基本信息变更审核
                    case "emergency-plan-review":              //应急预案审核
                        holder.tv_look.setVisibility(View.VISIBLE);
                        holder.tv_look.setText("去审核");
                        break;
                    case "supervision":    //消息涉及督导 去处理
                    case "inspection":     //消息涉及监督 去处理
                        holder.tv_look.setVisibility(View.VISIBLE);
                        holder.tv_look.setText("去处理");
                        break;
                    case "worker": //人员健康复检未完成 只显示该消息
                    case "dish-temperature": //菜肴温度上报未完成 只显示该消息
                        holder.tv_look.setVisibility(View.GONE);
                        break;
                    case "behavior-warning":  //风险管控 去查看
                    case "dish-sample":   //菜品留样信息 去查看
                        holder.tv_look.setVisibility(View.VISIBLE);
                        holder.tv_look.setText("去查看");
                        break;
                    default:
                        holder.tv_look.setVisibility(View.GONE);
                        break;
                }
            } else {
                // Every branch sets the button's visibility, so a recycled row never keeps a
                // previous message's button.
                holder.tv_look.setVisibility(View.GONE);
            }
            holder.tv_msg_desc.setText(TextUtils.isEmpty(itemModel.getTitle()) ? "" : itemModel.getTitle());
        } else {
            // Non-99 rows use the title as heading and the content as description, and never show
            // the action button.
            holder.tv_msg_title.setText(TextUtils.isEmpty(itemModel.getTitle()) ? "" : itemModel.getTitle());
            holder.tv_look.setVisibility(View.GONE);
            holder.tv_msg_desc.setText(TextUtils.isEmpty(itemModel.getContent()) ? "" : itemModel.getContent());
        }

        holder.tv_msg_time.setText(!TextUtils.isEmpty(itemModel.getCreatedOn()) ? CommonUtils.dateRemoveT(itemModel.getCreatedOn()) : "");
        // Type 0 hides the description even when content is present; any other type shows it,
        // including type 99.
        holder.tv_msg_desc.setVisibility(itemModel.getMessageType() == 0 ? View.GONE : View.VISIBLE);


        // A missing read flag counts as unread: null shows the marker, 0 shows it, and any other
        // value such as 1 hides it.
        Integer isRead = itemModel.getIsRead();
        if (isRead == null || isRead == 0) {
            holder.iv_notice_new.setVisibility(View.VISIBLE);
        } else {
            holder.iv_notice_new.setVisibility(View.GONE);
        }
    }

    /**
     * An inner, non-static class, so its handlers read the adapter's current listener at click
     * time. Views are looked up and handlers attached once per holder, not on each bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_msg_item;
        TextView tv_msg_title;
        TextView tv_msg_time;
        TextView tv_msg_desc;
        TextView tv_look;
        TextView tv_delete;
        TextView iv_notice_new;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_msg_item = itemView.findViewById(R.id.ll_msg_item);
            tv_msg_title = itemView.findViewById(R.id.tv_msg_title);
            tv_msg_time = itemView.findViewById(R.id.tv_msg_time);
            tv_msg_desc = itemView.findViewById(R.id.tv_msg_desc);
            tv_look = itemView.findViewById(R.id.tv_look);
            tv_delete = itemView.findViewById(R.id.tv_notice_delete);
            iv_notice_new = itemView.findViewById(R.id.iv_notice_new);
            
            ll_msg_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position is read at click time, so it follows the row after moves;
                        // it is RecyclerView.NO_POSITION (-1) if the holder has just been removed.
                        mOnItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
            // The action button goes through the framework NoDoubleListener and overrides
            // onNoDoubleClick, while the row and delete taps use a plain OnClickListener.
            tv_look.setOnClickListener(new NoDoubleListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemLook(getAdapterPosition());
                    }
                }
            });
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemDelete(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Every callback gets the adapter position, and the host maps it back to its own list item.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemLook(int position);

        void onItemDelete(int position);
    }
}
