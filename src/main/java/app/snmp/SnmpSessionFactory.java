/*
 * Builds plain or pooled session handles for an SNMP4J Target and local port, and checks open
 * sessions by id.
 */
package app.snmp;

import org.snmp4j.Target;

public interface SnmpSessionFactory<I> {
  public SnmpSessionHandle<I> createSession(Target target, int local_port);
  public SnmpSessionHandle<I> createPooledSession(Target target, int local_port);
  public boolean isSessionOpen(Long id);
}
