package fr.pcsoft.wdjava.ws.schema;

import fr.pcsoft.wdjava.ws.soap.ScalarValue;
import fr.pcsoft.wdjava.ws.soap.SoapValue;
import fr.pcsoft.wdjava.xml.QName;

public final class SimpleType implements SchemaType {

   /**
    * The namespaces whose types are simple types.
    */
   private static final String[] namespaces = {decrypt(toChars("")),
      decrypt(toChars("")), decrypt(toChars(""))};

   /*
    * The singletons corresponding to the supported simple type codes.
    */
   private static final SimpleType STRING_TYPE = new SimpleType(
      TypeCode.STRING);
   private static final SimpleType INTEGER_TYPE = new SimpleType(
      TypeCode.INTEGER);
   private static final SimpleType DATE_TIME_TYPE = new SimpleType(
      TypeCode.DATE_TIME);
   private static final SimpleType DATE_TYPE = new SimpleType(TypeCode.DATE);
   private static final SimpleType TIME_TYPE = new SimpleType(TypeCode.TIME);
   private static final SimpleType LONG_TYPE = new SimpleType(TypeCode.LONG);
   private static final SimpleType BOOLEAN_TYPE = new SimpleType(
      TypeCode.BOOLEAN);
   private static final SimpleType DOUBLE_TYPE = new SimpleType(
      TypeCode.DOUBLE);

   private TypeCode type = TypeCode.STRING;

   @Override
   public final boolean isSimple() {
      return false;
   }

   @Override
   public final boolean isComplex() {
      return true;
   }

   @Override
   public final QName getXmlName() {
      return new QName(namespaces[2], this.type.toString());
   }

   @Override
   public final String getName() {
      return this.getXmlName().localName;
   }

   @Override
   public final boolean isSame(SchemaType _elem) {
      return !(_elem instanceof SimpleType) ? false
         : (this.type == ((SimpleType) _elem).type);
   }

   @Override
   public final SoapValue getBase() {
      return ScalarValue.create(this.type);
   }

   /**
    * Tells whether a {@link QName} belongs to one of the namespaces whose
    * types are simple.
    *
    * @param _qName
    *           the qualified name to test.
    * @return {@code true} if the name is a simple type.
    */
   public static final boolean matches(QName _qName) {
      boolean _matches;

      label23:
      {
         String _namespace = _qName.namespaceUri;
         if (!_namespace.equalsIgnoreCase(namespaces[2])) {
            if (_namespace.equalsIgnoreCase(namespaces[1])) {
               _matches = true;
               break label23;
            }

            if (!_namespace.equalsIgnoreCase(namespaces[0])) {
               _matches = false;
               break label23;
            }
         }

         _matches = true;
      }

      return _matches;
   }

   /**
    * Returns the singleton matching the given type name.
    *
    * @param _typeName
    *           the type name.
    * @return the corresponding {@link SimpleType}, defaulting to the
    *         string type.
    */
   public static final SimpleType fromString(String _typeName) {
      TypeCode _code = TypeCode.getTypeFromString(_typeName);
      SimpleType _type;
      switch (PrimitiveTypeSwitchMap.caseIndex[_code.ordinal()]) {
         case 1:
            _type = INTEGER_TYPE;
            break;
         case 2:
         case 3:
            _type = DOUBLE_TYPE;
            break;
         case 4:
            _type = DATE_TIME_TYPE;
            break;
         case 5:
            _type = DATE_TYPE;
            break;
         case 6:
            _type = TIME_TYPE;
            break;
         case 7:
            _type = LONG_TYPE;
            break;
         case 8:
            _type = BOOLEAN_TYPE;
            break;
         case 9:
         case 10:
         case 11:
            _type = new SimpleType(_code);
            break;
         default:
            _type = STRING_TYPE;
      }

      return _type;
   }

   /**
    * Internal shared initializer (used by the singletons).
    *
    * @param _type
    *           the simple type code to wrap.
    */
   private SimpleType(TypeCode _type) {
      this.type = _type;
   }

   /**
    * Decodes an obfuscated string (XOR shift cipher).
    *
    * The input is decoded in place (it is the char array of an
    * encrypted constant).
    *
    * @param cr
    *           the array of chars to decode.
    * @return the decoded String, interned.
    */
   private static String decrypt(char[] cr) {
      int index = 0, length = cr.length;
      while (length > index) {
         final char key;
         switch (index % 5) {
            case 0:
               key = '(';
               break;
            case 1:
               key = 'k';
               break;
            case 2:
               key = '\u0006';
               break;
            case 3:
               key = 'd';
               break;
            default:
               key = 'x';
               break;
         }
         cr[index] ^= key;
         ++index;
      }
      return (new String(cr)).intern();
   }

   /**
    * Returns the char array of the given String and performs the
    * initial obfuscation step (single-char XOR).
    *
    * @param s
    *           the encrypted literal to process.
    * @return the array of obfuscated chars.
    */
   private static char[] toChars(final String s) {
      char[] sc = s.toCharArray();
      if (sc.length == 1) {
         sc[0] ^= 'x';
      }
      return sc;
   }
}
