package comment;

/**
 * 
 * 留言：查询稿件(查询稿件并存入数据库)
 */
public class remark_query_gaojian {

}
