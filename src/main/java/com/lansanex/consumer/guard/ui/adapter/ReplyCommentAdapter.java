/*
 * Lists the replies under a comment in rows of the given layout. Each row shows the author's name,
 * a full-width colon and the reply text, with the name highlighted through
 * AppUtils.highlightKeyword. bindView casts each item to CommentInfo and hands it to
 * bindReplyText.
 */
package com.lansanex.consumer.guard.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.ui.ViewHolder;
import com.lansanex.consumer.guard.entity.CommentInfo;
import com.lansanex.consumer.guard.util.AppUtils;

import java.util.List;

public class ReplyCommentAdapter extends ViewHolderAdapter{

    public ReplyCommentAdapter(Context context, List items, int layoutId) {
        super(context, items, layoutId);
    }

    public void bindReplyText(ViewHolder holder,CommentInfo comment){
        TextView reply1=(TextView)holder.findView(R.id.tv_reply_name1);

        // The name comes from the attached user when there is one, otherwise from the comment's
        // own userName. For example, name "A" and comment "ok" give "A：ok" with "A" highlighted in
        // COLOR_1F5E94; a null userName is printed as "null".
        String content="";
        if(comment.user!=null){
            String name=comment.user.showName;
            content=name+"："+comment.comment;
            CharSequence text = AppUtils.highlightKeyword(context, content, name, R.color.COLOR_1F5E94);
            reply1.setText(text);
        }else{
            String name=comment.userName;
            content=comment.userName+"："+comment.comment;
            CharSequence text = AppUtils.highlightKeyword(context, content, name, R.color.COLOR_1F5E94);
            reply1.setText(text);
        }
      
    }

    @Override
    public void bindView(ViewHolder holder, Object object) {
        bindReplyText(holder, (CommentInfo) object);
      
    }

}
