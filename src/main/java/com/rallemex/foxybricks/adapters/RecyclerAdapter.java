/*
 * RecyclerView adapter that shows sets as photo-and-title rows held in a SortedList, whose
 * callback turns each list change into the matching item notification. Ordering comes from the
 * comparator passed in, and callers fill the list through add, remove and replaceAll. Binding a
 * row loads its thumbnail with Glide and sets a click that records the set as recent in App and
 * opens the instructions screen with the set as an extra.
 */
package com.rallemex.foxybricks.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rallemex.foxybricks.App;
import com.rallemex.foxybricks.R;
import com.rallemex.foxybricks.activities.InstructionsActivity_;
import com.rallemex.foxybricks.models.SetPOJO;

import java.util.Comparator;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.XPhotoViewHolder> {
    /**
     * Backing store for the rows; getItemCount and onBindViewHolder read from it, and changes must
     * go through it for the view to be notified.
     */
    private final SortedList<SetPOJO> mSortedList;
    private final Comparator<SetPOJO> mComparator;
    Context mContext;

    public RecyclerAdapter(Context xContext, Comparator<SetPOJO> comparator) {
        super();

        // compare reads mComparator only when called, and nothing is added before the constructor
        // ends, so the later assignment is in place by then.
        mSortedList = new SortedList<>(SetPOJO.class, new SortedList.Callback<SetPOJO>() {
            @Override
            public int compare(SetPOJO a, SetPOJO b) {
                return mComparator.compare(a, b);
            }

            @Override
            public void onInserted(int position, int count) {
                notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count) {
                notifyItemRangeChanged(position, count);
            }

            @Override
            public boolean areContentsTheSame(SetPOJO oldItem, SetPOJO newItem) {
                // Contents are judged by equals, so an equal replacement raises no change
                // notification.
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areItemsTheSame(SetPOJO item1, SetPOJO item2) {
                // Identity check: two separate objects for the same set count as different items.
                return item1 == item2;
            }
        });
        mContext = xContext;
        mComparator = comparator;
    }

    public void add(SetPOJO model) {
        mSortedList.add(model);
    }

    public void remove(SetPOJO model) {
        mSortedList.remove(model);
    }

    public void add(List<SetPOJO> models) {
        mSortedList.addAll(models);
    }

    public void remove(List<SetPOJO> models) {
        // Batching merges the per-item notifications into fewer adapter calls.
        mSortedList.beginBatchedUpdates();
        for (SetPOJO model : models) {
            mSortedList.remove(model);
        }
        mSortedList.endBatchedUpdates();
    }

    /**
     * Used by search: a submit passes the filtered list, and clearing the query passes the full
     * one.
     */
    public void replaceAll(List<SetPOJO> models) {
        mSortedList.beginBatchedUpdates();
        // The comparator ranks all sets alike, so a merge would repeat kept sets: replace the list whole, in the given order.
        mSortedList.clear();
        mSortedList.addAll(models);
        mSortedList.endBatchedUpdates();
    }

    @Override
    public XPhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_recyclerview, viewGroup, false);
        return new XPhotoViewHolder(v);
    }



    @Override
    public void onBindViewHolder(final XPhotoViewHolder holder, int i) {
        final SetPOJO set = mSortedList.get(i);
        // A null entry only logs, leaving the recycled row's old photo, title and click as they
        // were.
        if (set == null) {
            Log.i("TEST", "null position: " + i);
        } else {
            // A failed load shows ic_error; RESULT caches the transformed image on disk rather
            // than the source.
            Glide.with(mContext).load(set.getThumbnail()).error(R.drawable.ic_error).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.the_photo);
            holder.title.setText(set.getTitle());
            holder.row_rellayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Recording the set before starting the activity means the next refresh in
                    // MainActivity lists it first.
                    App.get().putRecent(set);

                    Intent i = new Intent(mContext, InstructionsActivity_.class);
                    // Sent under the key "set" for the instructions screen to read.
                    i.putExtra("set", set);
                    mContext.startActivity(i);
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return mSortedList.size();
    }

    public static class XPhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView the_photo;
        RelativeLayout row_rellayout;
        TextView title;

        /**
         * Finds the row views once per inflated row, so each bind reuses them.
         */
        XPhotoViewHolder(View itemView) {
            super(itemView);
            the_photo = itemView.findViewById(R.id.the_photo);
            row_rellayout = itemView.findViewById(R.id.row_rellayout);
            title = itemView.findViewById(R.id.title);
        }
    }

}
