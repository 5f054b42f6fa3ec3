// Stand-in for the host platform's main entity type.
package kd.bos.entity;

public class MainEntityType {
}
