/*
 * Adds nothing to SchemaGroup, so only its class tells it apart from other groups such as
 * SequenceNode.
 */
package fr.pcsoft.wdjava.ws.schema;

public final class ChoiceNode extends SchemaGroup {
}
