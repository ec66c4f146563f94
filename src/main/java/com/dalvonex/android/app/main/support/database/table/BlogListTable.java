package com.dalvonex.android.app.main.support.database.table;

/**
 * 博客列表缓存表的表名与列名
 */
public class BlogListTable {
    /**
     * 表名称
     */
    public static final String TABLE_NAME = "blog_list_table";

    /**
     * row_id
     * 本地数据库主键
     * integer自增长
     */
    public static final String ROW_ID = "row_id";

    /**
     * blogId
     * 页面数据ID
     * integer
     */
    public static final String BLOG_ID = "blog_id";
    
    /**
     * pageId
     * 页面ID
     * integer
     */
    public static final String PAGE_ID = "page_id";
    
    /**
     * typeId
     * 类型ID
     * text
     */
    public static final String TYPE_ID = "type_id";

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
    
    /**
     * img_path
     * 图片本地缓存路径
     * text
     */
    public static final String IMG_PATH = "img_path";
}
