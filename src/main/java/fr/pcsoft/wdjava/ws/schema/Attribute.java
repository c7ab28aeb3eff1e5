/*
 * Base for schema nodes that are their own type: resolveType returns the node itself, and isSame
 * compares only qualified names.
 */
package fr.pcsoft.wdjava.ws.schema;

public abstract class Attribute extends SchemaNode implements SchemaType {

   Attribute(String _name, TypeDefinition _owner) {
      super(_name, _owner);
   }

   @Override
   public final boolean isSame(SchemaType _elem) {
      return this.xmlName.equals(_elem.getXmlName());
   }

   @Override
   public boolean isComplex() {
      return false;
   }

   @Override
   public final SchemaType resolveType() {
      return this;
   }
}
