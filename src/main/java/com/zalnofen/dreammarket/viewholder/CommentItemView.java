/*
 * Shows one comment. bind copies the text, nickname and rating into the injected child views and
 * writes the creation time as a Chinese relative phrase from PrettyTime, measured against the
 * clock at bind time.
 */
package com.zalnofen.dreammarket.viewholder;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalnofen.dreammarket.R;
import com.zalnofen.dreammarket.bean.Comment;

import java.util.Locale;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.ocpsoft.prettytime.PrettyTime;

@EViewGroup(R.layout.holder_comment_list_item)
public class CommentItemView extends LinearLayout {

    @ViewById(R.id.list_content)
    TextView contentView;

    @ViewById(R.id.list_nick)
    TextView nickView;

    @ViewById(R.id.list_rating)
    RatingBar ratingBar;

    @ViewById(R.id.list_time)
    TextView timeView;

    /**
     * One formatter per row, Chinese locale; since its output depends on the current time, the
     * shown text reflects the moment of the last bind.
     */
    private PrettyTime prettyTime = new PrettyTime(Locale.CHINESE);

    public CommentItemView(Context context) {
        super(context);
    }

    public void bind(Comment comment, int position) {
        contentView.setText(comment.getContent());
        nickView.setText(comment.getNick());
        ratingBar.setRating(comment.getRate());
        // Without a creation time the time text is cleared, so a reused row shows no other
        // comment's time.
        if (comment.getCreated() != null) {
            timeView.setText(prettyTime.format(comment.getCreated()));
        } else {
            timeView.setText("");
        }
    }
}
