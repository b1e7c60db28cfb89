package hgzp.object;

/**
 * A department with its people, read from the HT shape of a send-target reply (inside
 * Obj_bumen_media): the same fields as Obj_bumen.
 */
public class Obj_bumen_table extends Obj_bumen {
}
