/*
 * Holds a post being composed, with its photos in display order and four upload lists. imageIds
 * pairs index by index with groupIds, and labels pairs with weights, so each pair must grow
 * together. clearLists empties all four lists but keeps the caption, note, count and photos, so
 * the lists can be rebuilt for a resend without losing the draft.
 */
package com.norritia.norritia_kaoxue.draft.compose;

import com.norritia.norritia_kaoxue.view.component.photograph.DragPhotoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A post being written: title, text, pin flag, photos, and the upload lists built from the photos
 * when it is sent.
 */
public class ComposeDraft {

	private String caption;
	private String note;
	private int count;
	/**
	 * All lists are final and returned live, so callers edit them in place.
	 */
	private final List<DragPhotoAdapter.PhotoParam> photos = new ArrayList<DragPhotoAdapter.PhotoParam>();
	private final List<Long> imageIds = new ArrayList<Long>();
	private final List<Integer> groupIds = new ArrayList<Integer>();
	private final List<String> labels = new ArrayList<String>();
	private final List<Integer> weights = new ArrayList<Integer>();

	public String getCaption() {
		return caption;
	}

	public String getNote() {
		return note;
	}

	public int getCount() {
		return count;
	}

	public List<DragPhotoAdapter.PhotoParam> getPhotos() {
		return photos;
	}

	/** Numbers of photos already on the server. */
	public List<Long> getImageIds() {
		return imageIds;
	}

	/** Positions of those photos. */
	public List<Integer> getGroupIds() {
		return groupIds;
	}

	/** File names of photos to upload. */
	public List<String> getLabels() {
		return labels;
	}

	/** Positions of those photos. */
	public List<Integer> getWeights() {
		return weights;
	}

	public void clearLists() {
		imageIds.clear();
		groupIds.clear();
		labels.clear();
		weights.clear();
	}
}
