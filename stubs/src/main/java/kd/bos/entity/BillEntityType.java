// Stand-in for the host platform's bill entity type (bills and base data).
package kd.bos.entity;

public class BillEntityType extends MainEntityType {
}
