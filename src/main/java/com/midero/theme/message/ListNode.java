/*
 * Node of a doubly linked list holding one value and links to its previous and next nodes.
 */
package com.midero.theme.message;

public final class ListNode {
    Object value;
    ListNode prev;
    ListNode next;
    
    
    ListNode(Object value,ListNode prev,ListNode next){
    	this.value=value;
    	this.prev=prev;
    	this.next=next;
    }
}
