package comment;

/**
 * 
 * 大洋
 * 
 * when 1:添加留言 Guid userName uplaodTime content 2:管理留言 Guid userName uplaodTime
 * content 标记 未读类别
 * */
public class remark_dayang {

}
