package com.dalvonex.android.app.main.support.database.table;

/**
 * 话题列表缓存表的表名与列名
 */
public class TopicListTable {
    /**
     * 表名称
     */
    public static final String TABLE_NAME = "topic_list_table";

    /**
     * row_id
     * 本地数据库主键
     * integer自增长
     */
    public static final String ROW_ID = "row_id";

    /**
     * tagId
     * 标签ID
     * integer
     */
    public static final String TAG_ID = "tag_id";
    
    /**
     * pageId
     * 页面ID
     * integer
     */
    public static final String PAGE_ID = "page_id";
    
 
    /**
     * date_time
     * 日期时间
     * integer
     */
    public static final String DATE_TIME = "date_time";

    /**
     * json
     * JSON数据
     * text
     */
    public static final String JSONDATA = "json";
    
  
}
