package comment;

/**
 * 1：个人线上 主要包括： Guid userName uplaodTime content reply 动态：6 待处理：1 已处理：1 类别
 * */
public class myWaitFinishWork {

}
