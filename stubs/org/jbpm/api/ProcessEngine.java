/*
 * Stand-in for the jBPM 4 workflow engine's ProcessEngine interface: no package registry here serves
 * jBPM 4. SystemContext only declares a field of this type, so the interface is empty.
 */
package org.jbpm.api;

public interface ProcessEngine {
}
