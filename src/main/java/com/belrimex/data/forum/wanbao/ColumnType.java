package com.belrimex.data.forum.wanbao;

/**
 * 帖子类型
 */
public class ColumnType {
}
