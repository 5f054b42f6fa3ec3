// Stand-in for the host platform's list filter scheme.
package kd.bos.entity.filter;

public class FilterScheme {
}
