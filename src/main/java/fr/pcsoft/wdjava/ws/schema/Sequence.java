/*
 * Models a schema sequence that is both a node and a type. Its children come from addChild and
 * from resolveReferences, and getBase turns them into a SOAP value. getBase reads optional, which
 * resolveReferences sets from whether an item type was found. With an item type, the result is a
 * LazyNode list; without one, it is a ComplexValue with one item per non-simple child. While a
 * ComplexValue is built, activeBuild holds it, so a nested getBase on the same sequence returns a
 * copy of the partial value instead of recursing without end.
 */
package fr.pcsoft.wdjava.ws.schema;

import fr.pcsoft.wdjava.ws.service.Callback;
import fr.pcsoft.wdjava.ws.service.WsdlParser;
import fr.pcsoft.wdjava.ws.soap.ComplexValue;
import fr.pcsoft.wdjava.ws.soap.SoapValue;
import fr.pcsoft.wdjava.xml.QName;

import java.util.Iterator;
import java.util.LinkedList;

public final class Sequence extends Attribute implements ElementVisitor,
   Callback {

   /**
    * The decoded literals of the class.
    */
   private static final String[] decodedNames = {decrypt(toChars("")),
      decrypt(toChars("")), decrypt(toChars(""))};

   /**
    * Groups scanned by resolveReferences; when null, resolution leaves resolvedType, optional and
    * the children untouched.
    */
   public NodeList binding = null;

   /**
    * Created on the first addChild; null stands for no children, which getChild, childCount and
    * findChild treat as empty.
    */
   private LinkedList<SchemaElement> children = null;
   /**
    * Set by resolveReferences to whether an item type was found; when true, getBase yields a list
    * and isSimple returns false.
    */
   public boolean optional = false;
   /**
    * Item type of the list form; LazyNode creates each item from it.
    */
   public SchemaType resolvedType = null;
   /**
    * Only ever increased, by one per marker cut in resolveReferences, so repeated resolution keeps
    * adding to it.
    */
   private int depth = 0;
   /**
    * The value being built by {@link #getBase()}, if any.
    */
   private ComplexValue activeBuild = null;

   public Sequence(String _name, TypeDefinition _owner) {
      super(_name, _owner);
   }

   /**
    * Decrypts the specified character list.
    * <p>
    * Decryption is done by applying a character-wide XOR (eXclusive Or)
    * with a variable key.
    * 
    * @param cr
    *           The value to be decrypted.
    */
   private static String decrypt(char[] cr) {
      // Each char is XORed in place with a key that repeats every five positions, so the passed
      // array is changed.
      int index = 0, length = cr.length;
      while (length > index) {
         final char key;
         switch (index % 5) {
            case 0:
               key = '\u007f';
               break;
            case 1:
               key = '9';
               break;
            case 2:
               key = 'k';
               break;
            case 3:
               key = '\u0014';
               break;
            default:
               key = 'a';
               break;
         }
         cr[index] ^= key;
         ++index;
      }
      return new String(cr).intern();
   }

   private static char[] toChars(final String e) {
      char[] cr = e.toCharArray();
      // A one-char input gets an extra XOR with the same char used as the key at positions 4, 9,
      // and so on.
      if (cr.length == 1) {
         cr[0] ^= 'a';
      }
      return cr;
   }

   @Override
   public final SchemaElement getChild(int _i) {
      SchemaElement _elt;
      // A negative or too large index, or no children at all, gives null rather than an exception;
      // LinkedList.get walks the list, so the cost grows with the index.
      if (this.children != null && _i >= 0 && _i < this.children.size()) {
         _elt = this.children.get(_i);
      } else {
         _elt = null;
      }

      return _elt;
   }

   @Override
   public final void addChild(SchemaElement _elt) {
      if (this.children == null) {
         this.children = new LinkedList<SchemaElement>();
      }

      // No duplicate check: an element added twice shows up twice in getChild, childCount and the
      // built value.
      this.children.add(_elt);
   }

   @Override
   public final int childCount() {
      return this.children == null ? 0 : this.children.size();
   }

   /**
    * Finds a child by its name.
    *
    * @param _name
    *           the name of the child.
    * @return the first child with that name, or {@code null}.
    */
   public final SchemaElement findChild(String _name) {
      int _choice = -1;
      if (this.children != null && this.children.size() > 0) {
         int _n = 0;
         for (SchemaElement _elem : this.children) {
            // A null _name matches nothing, since a non-null local name never equals null.
            if (_elem.getName().equals(_name)) {
               _choice = _n;
               break;
            }
            ++_n;
         }
      }

      return _choice >= 0 ? this.children.get(_choice) : null;
   }

   @Override
   public final boolean isSimple() {
      // Simple only with no children and not in list form; getBase of a parent sequence skips
      // simple children.
      return this.childCount() == 0 && !this.optional;
   }

   @Override
   public final synchronized SoapValue getBase() {
      SoapValue _value;
      // Re-entry on the same thread while this sequence is still building, as when a child type
      // refers back to it, gets a copy of the partial value.
      if (this.activeBuild != null) {
         _value = this.activeBuild.copy();
      } else {
         TypeDefinition owner = this.getOwner();
         if (!this.optional) {
            ComplexValue _complex = new ComplexValue(this.childCount());
            _value = _complex;
            _complex.schema = this;

            try {
               // Set before the children are visited so that a cycle sees it; the finally clears
               // it even if a child throws, so the next call builds afresh.
               this.activeBuild = _complex;
               if (owner.resolved) {
                  _complex.setNamespace(owner.namespace);
               }

               if (this.children != null) {
                  int _n = this.children.size();
                  if (_n > 0) {
                     for (SchemaElement _elt : this.children) {
                        SchemaType _type = _elt.resolveType();
                        // Children whose type is null or reports isSimple add no item, so the item
                        // count can be lower than childCount.
                        if (_type != null && !_type.isSimple()) {
                           SoapValue _childValue = _type.getBase();
                           _childValue.parseString(_elt.getName());
                           if (_childValue instanceof ComplexValue) {
                              ((ComplexValue) _childValue).modified = true;
                           }

                           _complex.addItem(_childValue);
                        }
                     }
                  }
               }
            } finally {
               this.activeBuild = null;
            }
         } else {
            // List form: no children are built here; items are created on demand from
            // resolvedType.
            LazyNode _list = new LazyNode(this);
            _value = _list;
            if (owner.resolved) {
               _list.setNamespace(owner.namespace);
            }
         }
      }

      return _value;
   }

   /**
    * Resolves the item type of the sequence (when one is declared), then
    * collects the children of the nodes and of their base types.
    */
   @Override
   public final void resolveReferences() {
      // First pass: among the groups named soapNsQName, take the item type from the first one that
      // yields it.
      if (this.binding != null) {
         Iterator<SchemaGroup> _nodes = this.binding.iterateNodes();
         if (_nodes != null) {
            while (_nodes.hasNext()) {
               SchemaGroup _node = _nodes.next();
               QName _nodeName = _node.name;
               if (WsdlParser.soapNsQName.equals(_nodeName)) {
                  Iterator<QNameMap> typeMaps;
                  // Any type-map collection, even an empty one, rules out the fallback to the
                  // first child's attribute.
                  if (_node.typeMaps != null) {
                     typeMaps = _node.typeMaps.iterator();
                  } else {
                     typeMaps = null;
                  }

                  if (typeMaps != null) {
                     // Uses the first type map whose attribute matches.
                     QNameMap _typeMap = null;
                     while (_typeMap == null && typeMaps.hasNext()) {
                        QNameMap _candidate = typeMaps.next();
                        QName _kind = _candidate
                           .resolve(new QName(decodedNames[1]));
                        if (WsdlParser.soapNsAddressQName.equals(_kind)) {
                           _typeMap = _candidate;
                        }
                     }

                     if (_typeMap != null) {
                        QName _sn = _typeMap
                           .resolve(WsdlParser.soapAddressQName);
                        if (_sn != null) {
                           String _namespace = _sn.namespaceUri;
                           String _localName = _sn.localName;
                           // Each trailing suffix removed increases the depth.
                           for (int _i = _localName.lastIndexOf(decodedNames[2]); _i != -1; _i = _localName
                              .lastIndexOf(decodedNames[2])) {
                              // lastIndexOf matches anywhere, not only at the end. Each cut drops
                              // everything from the marker on, so the loop keeps only the text
                              // before the first marker, and depth rises by one per marker. With
                              // two markers, for example, depth rises by 2.
                              _localName = _localName.substring(0, _i);
                              ++this.depth;
                           }
                           // The item type is looked up in the catalog reached through the owner
                           // chain; on no match the search goes on with the next group.
                           this.resolvedType = this.getOwner().owner.service.definition
                              .findType(new QName(_namespace, _localName));
                        }
                     }
                  } else {
                     Iterator<SchemaElement> childIterator = _node.childIterator();
                     if (childIterator != null && childIterator.hasNext()) {
                        SchemaElement _elt = childIterator.next();
                        // Only the first child of the group is inspected; its attribute under this
                        // key names the item type.
                        QName _key = new QName(decodedNames[0]);
                        QName _qName;
                        if (_elt.attributeMap != null) {
                           _qName = _elt.attributeMap.get(_key);
                        } else {
                           _qName = null;
                        }

                        if (_qName != null) {
                           this.resolvedType = this.getOwner().owner.service.definition
                              .findType(new QName(_qName.namespaceUri,
                                 _qName.localName));
                        }
                     }
                  }
               }

               if (this.resolvedType != null) {
                  break;
               }
            }
         }

         // True exactly when resolvedType is non-null here, including a value left from an earlier
         // call.
         this.optional = this.resolvedType != null;
      }

      // Second pass: for each group, copy its own children, then the children of the Sequence its
      // name resolves to, so a base type's elements follow the local ones.
      if (this.binding != null) {
         Iterator<SchemaGroup> _nodes = this.binding.iterateNodes();
         if (_nodes != null) {
            while (_nodes.hasNext()) {
               SchemaGroup _node = _nodes.next();

               Iterator<SchemaElement> _cl = _node.childIterator();
               if (_cl != null) {
                  while (_cl.hasNext()) {
                     this.addChild(_cl.next());
                  }
               }

               QName _nodeName = _node.name;
               if (_nodeName != null) {
                  SchemaType _type = this.getOwner().owner.service.definition
                     .findType(_nodeName);
                  // A soapNsQName group that is not itself a type uses the item type in list form,
                  // so that type's children are copied too.
                  if (_type == null && this.optional
                     && WsdlParser.soapNsQName.equals(_nodeName)) {
                     _type = this.resolvedType;
                  }

                  // Only a Sequence with children contributes; other types add nothing.
                  if (_type instanceof Sequence
                     && ((Sequence) _type).children != null) {
                     Iterator<SchemaElement> _inherited = ((Sequence) _type)
                        .children.iterator();
                     if (_inherited != null) {
                        while (_inherited.hasNext()) {
                           this.addChild(_inherited.next());
                        }
                     }
                  }
               }
            }
         }
      }
   }
}
