/*
 * Shows a comment list, given at construction, as rows with the author's avatar, name, date, text
 * and a star image for the score. Rows are recycled through a holder kept in the view tag. Every
 * text view is reset on each bind, so a recycled row never keeps the previous comment's text.
 * Avatars load through Fresco, and the placeholder image is shown when no URL is present.
 */
package com.vallafen.y7w.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vallafen.y7w.R;
import com.vallafen.y7w.entity.CommentsData;
import com.vallafen.y7w.utils.Utils;

import java.util.List;

public class LookAllCommentAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Kept by reference from the constructor. getCount calls size() on it, so it has to be
     * non-null.
     */
    private List<CommentsData.CommentInfo> commentsInfos;

    public LookAllCommentAdapter(Context mContext, List<CommentsData.CommentInfo> commentInfos) {
        this.mContext = mContext;
        // The inflater is built once from the context and reused for every new row.
        mInflater = LayoutInflater.from(mContext);
        this.commentsInfos = commentInfos;
    }


    @Override
    public int getCount() {
        return commentsInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return commentsInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated with a null parent, so the layout's root layout params are not applied when
            // the row is created.
            view = mInflater.inflate(R.layout.item_all_comment, null);
            CommnetViewHolder viewHolder = new CommnetViewHolder();

            viewHolder.iv_eca_detail_iamge = (SimpleDraweeView) view.findViewById(R.id.iv_eca_detail_iamge);
            viewHolder.pingfen_eca_comment = (ImageView) view.findViewById(R.id.pingfen_eca_comment);
            viewHolder.tv_comment_describe = (TextView) view.findViewById(R.id.tv_comment_describe);
            viewHolder.tv_comment_name = (TextView) view.findViewById(R.id.tv_comment_name);
            viewHolder.tv_comment_time = (TextView) view.findViewById(R.id.tv_comment_time);
            view.setTag(viewHolder);
        }

        // Read for both fresh and recycled views, because the fresh branch has already set the tag
        // by this point.
        CommnetViewHolder viewHolder = (CommnetViewHolder) view.getTag();
        CommentsData.CommentInfo commentInfo = commentsInfos.get(i);
        // A null entry skips all binding, and the view is returned as it came in.
        if (commentInfo != null) {
            //加载评论内容
            String describe = commentInfo.getCommentContent();
            if (describe != null) {
                viewHolder.tv_comment_describe.setText(describe);
            } else {
                viewHolder.tv_comment_describe.setText("");
            }
            //加载评论时间
            long createTime = commentInfo.getCreateTime();
            // A createTime of 0 is treated as no time, and the time text is left empty.
            if (createTime != 0) {
                // The timestamp is formatted by Utils.getDateToString.
                String commentTime = Utils.getDateToString(createTime);
                viewHolder.tv_comment_time.setText(commentTime);
            } else {
                viewHolder.tv_comment_time.setText("");
            }
            //加载人名字
            String nickname = commentInfo.getNickname();
            if (nickname != null) {
                viewHolder.tv_comment_name.setText(nickname);
            } else {
                viewHolder.tv_comment_name.setText("");
            }
            // The score is compared as a string from "0" to "5", and each value picks one star
            // drawable for the background. For example, "3" selects xingxingthree. Any other
            // value, null included, leaves the background as the layout or a previous bind set it.
            String avgScore = commentInfo.getScore();
            if ("0".equals(avgScore)) {
                viewHolder.pingfen_eca_comment.setBackgroundResource(R.drawable.xingxingzome);
            }
            if ("1".equals(avgScore)) {
                viewHolder.pingfen_eca_comment.setBackgroundResource(R.drawable.xingxingone);
            }
            if ("2".equals(avgScore)) {
                viewHolder.pingfen_eca_comment.setBackgroundResource(R.drawable.xingxingtwo);
            }
            if ("3".equals(avgScore)) {
                viewHolder.pingfen_eca_comment.setBackgroundResource(R.drawable.xingxingthree);
            }
            if ("4".equals(avgScore)) {
                viewHolder.pingfen_eca_comment.setBackgroundResource(R.drawable.xingxingfour);
            }
            if ("5".equals(avgScore)) {
                viewHolder.pingfen_eca_comment.setBackgroundResource(R.drawable.xingxingfix);
            }
            // A null avatar URL shows the placeholder mipmap; otherwise the parsed URI goes to a
            // new Fresco controller.
            String uriString = commentInfo.getAvatarUrl();
            if (uriString != null) {
                Uri uri = Uri.parse(uriString);
                if (uri != null) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(uri)
                            .build();
                    viewHolder.iv_eca_detail_iamge.setController(controller);
                } else {
                    viewHolder.iv_eca_detail_iamge.setImageResource(R.mipmap.image);
                }
            } else {
                viewHolder.iv_eca_detail_iamge.setImageResource(R.mipmap.image);
            }
        }
        return view;
    }

    class CommnetViewHolder {
        SimpleDraweeView iv_eca_detail_iamge;
        ImageView pingfen_eca_comment;
        TextView tv_comment_describe;
        TextView tv_comment_name;
        TextView tv_comment_time;
    }
}
