package com.fentanex.motivationquotes.wallpapers;

/**
 * Told which photo of an index was tapped.
 */
public interface PhotoClickListener {

    /**
     * Position of the tapped cell, counted from 0.
     */
    void onPhotoClick(int position);
}
