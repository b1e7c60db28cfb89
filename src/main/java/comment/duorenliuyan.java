package comment;

/**
 * 多人留言 如果勾选为已读则在 全部 与 已读 这里均可以看见，如果未勾选则只有在全部中可以看见
 * 
 * when 1:添加留言 Guid userName uplaodTime content 2:管理留言 Guid userName uplaodTime
 * content 标记 未读类别为禁用，后期统一控制权限 思想，数据包含在我的定义列表中，当需添加权限，则在jike列表中添加
 * */
public class duorenliuyan {

}
