/*
 * Shows a list of Comment beans as CommentItemView rows, which InflatingCommentItemView creates.
 * Each row is bound with its comment and position. The list is set and read through the getter and
 * setter, and new rows are built with the @RootContext context.
 */
package com.zalnofen.dreammarket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalnofen.dreammarket.bean.Comment;
import com.zalnofen.dreammarket.viewholder.CommentItemView;
import com.zalnofen.dreammarket.viewholder.InflatingCommentItemView;

import java.util.List;

import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.EBean;

@EBean
public class CommentAdapter extends BaseAdapter {

    /**
     * Null until setComments is called. getCount returns 0 then, but getItem needs a list.
     */
    private List<Comment> comments;
    @RootContext
    Context context;

    public CommentAdapter() {
    }

    /**
     * Returns the stored list itself. Changes a caller makes to it show in the rows after the data
     * set is reported changed.
     */
    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup viewGroup) {
        CommentItemView oneItemView;
        // A new row is made only when there is no view to recycle. A recycled view is cast to
        // CommentItemView and refilled.
        if (itemView == null) {
            oneItemView = InflatingCommentItemView.create(context);
        } else {
            oneItemView = (CommentItemView) itemView;
        }
        oneItemView.bind(comments.get(position), position);
        return oneItemView;
    }

}
