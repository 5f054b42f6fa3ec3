// Stand-in for the host platform's time service.
package kd.bos.service;

public class TimeService {
}
