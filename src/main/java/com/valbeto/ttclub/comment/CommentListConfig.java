/*
 * Holds the source type and page size that CommentListFragment.setupWindow reads.
 */
package com.valbeto.ttclub.comment;

public class CommentListConfig {
    public int sourceType;
    public int pageSize = 2;
}
