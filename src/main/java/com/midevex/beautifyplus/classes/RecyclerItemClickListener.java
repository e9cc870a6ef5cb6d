/*
 * Intercepts touches on a RecyclerView and reports a click when a GestureDetector signals one. The
 * detector's only override answers true for the up event that ends a single tap, and a reported
 * tap is then swallowed.
 */
package com.midevex.beautifyplus.classes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hands a tap on a child of the RecyclerView to the listener with the child's adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // Because of the && order, the detector only sees events over a child. A press that starts
        // between items never reaches it.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            // The position is RecyclerView.NO_POSITION (-1) for a child whose adapter item has
            // been removed.
            listener.onClick(child, view.getChildAdapterPosition(child));
            // Returning true keeps the tap from the child views.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
