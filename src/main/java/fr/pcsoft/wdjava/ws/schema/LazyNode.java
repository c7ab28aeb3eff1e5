package fr.pcsoft.wdjava.ws.schema;

import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.ws.soap.ListValue;
import fr.pcsoft.wdjava.ws.soap.SoapValue;

/**
 * List value whose items are created from the resolved type of its
 * {@link Sequence}.
 */
final class LazyNode extends ListValue {

   LazyNode(Sequence _sequence) {
      this.sequence = _sequence;
   }

   @Override
   public final SoapValue createItem() {
      SoapValue _value = this.sequence.resolvedType.getBase();
      if (StringUtils.isEmpty(_value.getTypeName())) {
         _value.parseString(this.sequence.resolvedType.getName());
      }

      return _value;
   }

   /**
    * The sequence whose items this list holds.
    */
   final Sequence sequence;
}
