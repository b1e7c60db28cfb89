/*
 * Everything except level and expanded is fixed by the constructor; those two have setters.
 */
package tools;

/**
 * A node of the media / department / person outline: id, title, parent id, depth, whether it has
 * children and is expanded, and the person's (or department's) id.
 * mhasParent is taken but not kept: nothing reads it.
 */
public class OutlineElement {
	private String id;
	private String outlineTitle;
	/**
	 * Set once by the constructor, and no method changes it afterwards.
	 */
	private boolean mhasChild;
	/**
	 * The parent's id as text, not a reference to the parent object.
	 */
	private String parent;
	private int level;
	private boolean expanded;
	private String persionId;

	public OutlineElement(String id, String outlineTitle, boolean mhasParent,
			boolean mhasChild, String parent, int level, boolean expanded,
			String persionId) {
		this.id = id;
		this.outlineTitle = outlineTitle;
		this.mhasChild = mhasChild;
		this.parent = parent;
		this.level = level;
		this.expanded = expanded;
		this.persionId = persionId;
	}

	public String getId() {
		return id;
	}

	public String getOutlineTitle() {
		return outlineTitle;
	}

	public boolean isMhasChild() {
		return mhasChild;
	}

	public String getParent() {
		return parent;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * Stores the flag only; showing or hiding child rows is left to the caller.
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public String getPersionId() {
		return persionId;
	}
}
