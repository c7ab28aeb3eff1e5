package fr.pcsoft.wdjava.ws.service;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.ws.WSException;
import fr.pcsoft.wdjava.ws.schema.Attribute;
import fr.pcsoft.wdjava.ws.schema.SchemaElement;
import fr.pcsoft.wdjava.ws.schema.SchemaNode;
import fr.pcsoft.wdjava.ws.schema.SchemaType;
import fr.pcsoft.wdjava.ws.schema.SimpleType;
import fr.pcsoft.wdjava.ws.schema.TypeDefinition;
import fr.pcsoft.wdjava.xml.QName;

import java.util.LinkedList;

/**
 * Document built by {@link WsdlParser}.
 * <p>
 * Holds the list of {@link ServiceDefinition} namespaces and provides
 * cross-namespace lookup of schema types, declarations and bindings.
 */
public final class Catalog {

   /**
    * Message key of the error reported when a document cannot be parsed.
    */
   private static final String errorLabel;

   static {
      char[] cr = "".toCharArray();
      if (cr.length == 1) {
         cr[0] ^= 'G';
      }
      int index = 0, length = cr.length;
      while (length > index) {
         final char key;
         switch (index % 5) {
            case 0:
               key = 27;
               break;
            case 1:
               key = 8;
               break;
            case 2:
               key = 100;
               break;
            case 3:
               key = 12;
               break;
            default:
               key = 'G';
               break;
         }
         cr[index] ^= key;
         ++index;
      }
      String decoded = new String(cr);
      errorLabel = decoded.intern();
   }

   /**
    * Name of the catalog.
    */
   public String name = "";

   /**
    * The namespaces of the document.
    */
   public LinkedList<ServiceDefinition> namespaces = new LinkedList<ServiceDefinition>();

   Catalog() {
   }

   /**
    * Creates a new namespace and attaches it to this catalog.
    *
    * @return the new {@link ServiceDefinition}.
    */
   final ServiceDefinition addNamespace() {
      ServiceDefinition service = new ServiceDefinition();
      boolean detached;
      if (service.definition == null) {
         detached = true;
      } else {
         detached = false;
      }
      DebugLog.assertTrue(detached, ServiceDefinition.M[0]);
      service.definition = this;
      this.namespaces.add(service);
      return service;
   }

   /**
    * Finds a message binding by its {@link QName}.
    *
    * @param _entryName
    *           the entry to look up, either as a {@link QName} or as a name
    *           in the namespace being searched.
    * @return the matching {@link MessageBinding}, or {@code null}.
    */
   final MessageBinding findEntry(Object _entryName) {
      for (ServiceDefinition service : this.namespaces) {
         QName key = _entryName instanceof QName ? (QName) _entryName
            : new QName(service.namespace, _entryName.toString());
         MessageBinding entry;
         if (service.outputMessages == null) {
            entry = null;
         } else {
            entry = service.outputMessages.get(key);
         }

         if (entry != null) {
            return entry;
         }
      }

      return null;
   }

   /**
    * Finds an operation by its {@link QName}.
    *
    * @param _operationName
    *           the operation to look up, either as a {@link QName} or as a
    *           name in the namespace being searched.
    * @return the matching {@link SoapOperation}, or {@code null} if none.
    */
   final SoapOperation findBinding(Object _operationName) {
      for (ServiceDefinition service : this.namespaces) {
         QName key = _operationName instanceof QName ? (QName) _operationName
            : new QName(service.namespace, _operationName.toString());
         SoapOperation operation;
         if (service.operations == null) {
            operation = null;
         } else {
            operation = service.operations.get(key);
         }

         if (operation != null) {
            return operation;
         }
      }

      return null;
   }

   /**
    * Resolves a schema type, either as a simple type or through the type
    * definitions of the namespaces.
    *
    * @param _typeName
    *           the type name to resolve.
    * @return the resolved {@link SchemaType}, or {@code null} when unresolved.
    */
   public final SchemaType findType(QName _typeName) {
      if (!SimpleType.matches(_typeName)) {
         for (ServiceDefinition service : this.namespaces) {
            for (TypeDefinition definition : service.header.headerBlocks) {
               QName key = _typeName instanceof QName ? _typeName
                  : new QName(definition.namespace, _typeName.toString());
               Attribute type;
               if (definition.attributes != null) {
                  type = definition.attributes.get(key);
               } else {
                  type = null;
               }

               if (type != null) {
                  return type;
               }
            }
         }

         return null;
      }

      return SimpleType.fromString(_typeName.localName);
   }

   /**
    * Resolves an element declaration, or else a type declaration, by name.
    *
    * @param _name
    *           the name to look up.
    * @return the matching {@link SchemaElement} or {@link Attribute}, or
    *         {@code null} if not found.
    */
   public final SchemaNode findDeclaration(Object _name) {
      for (ServiceDefinition service : this.namespaces) {
         for (TypeDefinition definition : service.header.headerBlocks) {
            QName key = _name instanceof QName ? (QName) _name
               : new QName(definition.namespace, _name.toString());
            SchemaElement element;
            if (definition.elements != null) {
               element = definition.elements.get(key);
            } else {
               element = null;
            }

            SchemaNode declaration;
            if (element == null) {
               if (definition.attributes != null) {
                  declaration = definition.attributes.get(key);
               } else {
                  declaration = null;
               }
            } else {
               declaration = element;
            }

            if (declaration != null) {
               return declaration;
            }
         }
      }

      return null;
   }

   /**
    * Finds the {@link InputMessage} identified by the given {@link QName},
    * searching across all namespaces.
    *
    * @param _qName
    *           the name to look for.
    * @return the matching {@link InputMessage}, or {@code null} if none.
    */
   final InputMessage findHandler(QName _qName) {
      for (ServiceDefinition service : this.namespaces) {
         InputMessage handler = service.findInputMessage(_qName);
         if (handler != null) {
            return handler;
         }
      }

      return null;
   }

   /**
    * Parses a WSDL document.
    *
    * @param _wsdlPath
    *           the location of the document to load.
    * @return the parsed {@link Catalog}, or {@code null} if parsing failed.
    */
   public static final Catalog parse(String _wsdlPath) {
      WsdlParser parser = new WsdlParser();

      Catalog catalog;
      try {
         catalog = parser.parse(_wsdlPath);
      } catch (WSException exception) {
         WDErreurManager.reportError(
            exception.getDetail(),
            new String[]{
               Messages.getMessage(errorLabel, _wsdlPath),
               exception.getMessage()
            });
         catalog = null;
      }

      return catalog;
   }

   @Override
   public final String toString() {
      return this.name;
   }
}
