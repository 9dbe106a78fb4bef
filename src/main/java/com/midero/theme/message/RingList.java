package com.midero.theme.message;

/**
 * Circular doubly linked list of ListNodes around a sentinel header whose value is null, so a
 * walk from header.next ends at the first null value.
 */
public final class RingList {
	final ListNode header = new ListNode(null, null, null);
	private int size = 0;

	public RingList() {
		header.prev = header;
		header.next = header;
	}

	public final int getSize() {
		return size;
	}

	/** The value at position i, or the header's null past the end. */
	public final Object getElement(int i) {
		ListNode p = header.next;
		for (; i > 0 && p != header; i--)
			p = p.next;
		return p.value;
	}

	public final void clear() {
		header.prev = header;
		header.next = header;
		size = 0;
	}

	public final void addLast(Object value) {
		ListNode node = new ListNode(value, header.prev, header);
		header.prev.next = node;
		header.prev = node;
		size++;
	}
}
