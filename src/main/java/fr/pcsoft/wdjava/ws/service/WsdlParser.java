package fr.pcsoft.wdjava.ws.service;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ConversionUtils;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ws.WSException;
import fr.pcsoft.wdjava.ws.soap.SoapVersion;
import fr.pcsoft.wdjava.ws.schema.ChoiceNode;
import fr.pcsoft.wdjava.ws.schema.Element2;
import fr.pcsoft.wdjava.ws.schema.ElementVisitor;
import fr.pcsoft.wdjava.ws.schema.NodeList;
import fr.pcsoft.wdjava.ws.schema.SchemaNode;
import fr.pcsoft.wdjava.ws.schema.QNameMap;
import fr.pcsoft.wdjava.ws.schema.SchemaGroup;
import fr.pcsoft.wdjava.ws.schema.SchemaType;
import fr.pcsoft.wdjava.ws.schema.SequenceNode;
import fr.pcsoft.wdjava.ws.schema.Sequence;
import fr.pcsoft.wdjava.ws.schema.TextAttribute;
import fr.pcsoft.wdjava.ws.schema.TypeDefinition;
import fr.pcsoft.wdjava.xml.DomUtils;
import fr.pcsoft.wdjava.xml.QName;
import fr.pcsoft.wdjava.xml.XmlException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class WsdlParser {
	private static final String namespaceAttrName = decodeChars(toCharArray(""));
	public static final String nameAttrName = decodeChars(toCharArray(""));
	private static final String typeAttrName = decodeChars(toCharArray(""));
	private static final String elementAttrName = decodeChars(toCharArray(""));
	public static final String emptyValue = decodeChars(toCharArray(""));
	private static final String definitionsTag = decodeChars(toCharArray(""));
	private static final String documentationTag = decodeChars(toCharArray(""));
	private static final String soapActionAttrName = decodeChars(toCharArray(""));
	private static final String inputTag = decodeChars(toCharArray(""));
	public static final String targetNamespaceAttrName = decodeChars(toCharArray(""));
	private static final String portTypeTag = decodeChars(toCharArray(""));
	private static final String bindingTag = decodeChars(toCharArray(""));
	private static final String serviceTag = decodeChars(toCharArray(""));
	private static final String messageTag = decodeChars(toCharArray(""));
	private static final String partTag = decodeChars(toCharArray(""));
	private static final String schemaTag = decodeChars(toCharArray(""));
	private static final String typesTag = decodeChars(toCharArray(""));
	private static final String portTag = decodeChars(toCharArray(""));
	private static final String operationTag = decodeChars(toCharArray(""));
	private static final String encodingStyleAttrName = decodeChars(toCharArray(""));
	private static final String outputTag = decodeChars(toCharArray(""));
	private static final String importTag = decodeChars(toCharArray(""));
	private static final String bodyTag = decodeChars(toCharArray(""));
	private static final String faultTag = decodeChars(toCharArray(""));
	private static final String locationAttrName = decodeChars(toCharArray(""));
	private static final String nameAttrValue = decodeChars(toCharArray(""));
	private static final String includeTag = decodeChars(toCharArray(""));
	private static final String headerTag = decodeChars(toCharArray(""));
	private static final String soapBindingTag = decodeChars(toCharArray(""));
	private static final String namespaceValueTag = decodeChars(toCharArray(""));
	private static final String typeRefAttrName = decodeChars(toCharArray(""));
	private static final String styleAttrName = decodeChars(toCharArray(""));
	private static final String soapNamespaceUri = decodeChars(toCharArray(""));
	private static final String useAttrName = decodeChars(toCharArray(""));
	private static final String valueAttrName = decodeChars(toCharArray(""));
	private static final String soapHeaderTag = decodeChars(toCharArray(""));
	public static final String dataTypeAttrName = decodeChars(toCharArray(""));
	private static final String elementRefTag = decodeChars(toCharArray(""));
	private static final String mapTag = decodeChars(toCharArray(""));
	public static final String stringTypeValue = decodeChars(toCharArray(""));
	private static final String rpcStyleValue = decodeChars(toCharArray(""));
	private static final String localNameTag = decodeChars(toCharArray(""));
	private static final String soap12Value = decodeChars(toCharArray(""));
	private static final String xmlTypeAttrName = decodeChars(toCharArray(""));
	public static final String arrayTypeAttrName = decodeChars(toCharArray(""));
	private static final String complexTypeTag = decodeChars(toCharArray(""));
	private static final String sequenceTag = decodeChars(toCharArray(""));
	private static final String faultRefTag = decodeChars(toCharArray(""));
	private static final String nameSpaceAttrName = decodeChars(toCharArray(""));
	public static final String documentStyleValue = decodeChars(toCharArray(""));
	public static final String soapActionTag = decodeChars(toCharArray(""));
	private static final String resultTag = decodeChars(toCharArray(""));
	private static final String elementTypeTag = decodeChars(toCharArray(""));
	private static final String xsdNamespaceUri = decodeChars(toCharArray(""));
	private static final String[] messages = new String[9];
	
	private static final QName definitionsQName = new QName(xsdNamespaceUri,definitionsTag);
	private static final QName portTypeQName = new QName(xsdNamespaceUri,xmlTypeAttrName);
	private static final QName bindingQName = new QName(xsdNamespaceUri, typeRefAttrName);
	private static final QName serviceQName = new QName(xsdNamespaceUri, importTag);
	private static final QName schemaElementQName = new QName(xsdNamespaceUri, elementTypeTag);
	private static final QName typesQName = new QName(xsdNamespaceUri, includeTag);
	private static final QName messageQName = new QName(xsdNamespaceUri, outputTag);
	private static final QName partQName = new QName(xsdNamespaceUri, sequenceTag);
	private static final QName documentationQName = new QName(xsdNamespaceUri, schemaTag);
	private static final QName operationQName = new QName(xsdNamespaceUri, faultRefTag);
	private static final QName inputQName = new QName(xsdNamespaceUri, elementRefTag);
	private static final QName outputQName = new QName(xsdNamespaceUri, portTypeTag);
	private static final QName portQName = new QName(xsdNamespaceUri, complexTypeTag);
	private static final QName xsdComplexTypeQName = new QName(decodeChars(toCharArray("")), typeAttrName);
	private static final QName xsdElementQName = new QName(decodeChars(toCharArray("")), typeAttrName);
	private static final QName xsdSchemaQName = new QName(decodeChars(toCharArray("")), typeAttrName);
	public static final QName soapAddressQName = new QName(xsdNamespaceUri,portTag);
	private static final QName soap12BindingQName = new QName(namespaceAttrName,elementTypeTag);
	private static final QName soap11BindingQName = new QName(soap12Value,elementTypeTag);
	private static final QName httpBindingQName = new QName(namespaceAttrName,schemaTag);
	private static final QName mimeBindingQName = new QName(soap12Value,schemaTag);
	private static final QName soapBodyQName = new QName(namespaceAttrName,rpcStyleValue);
	private static final QName soapHeaderQName = new QName(soap12Value,rpcStyleValue);
	private static final QName soapFaultQName = new QName(namespaceAttrName,serviceTag);
	private static final QName soapFaultDetailQName = new QName(soap12Value,serviceTag);
	public static final QName soapNsQName = new QName(soapBindingTag,soapNamespaceUri);
	public static final QName soapNsAddressQName = new QName(soapBindingTag,portTag);
	private static Map<String, TypeDefinition> registeredOperations = new HashMap<String,TypeDefinition>();
	private LinkedList<Callback> deferredFinalizers = null;

	public final Catalog parse(final String resourceName) throws WSException{
		final WDProjet instance = WDProjet.getInstance();
		if(!instance.isVersionCompatible(AndroidVersion.FROYO.apiLevel)){
			WDErreurManager.raiseError(Messages.getMessage(messages[2]));
		}
		final Catalog catalog = new Catalog();
		registeredOperations.clear();
		catalog.name = resourceName;
		final Document loadDocument = loadDocument(resourceName);
		parseDefinitions(catalog,loadDocument.getDocumentElement());
		
		if(deferredFinalizers != null){
			for (Callback callback : deferredFinalizers) {
				callback.resolveReferences();
			}
			deferredFinalizers.clear();
		}
		return catalog;
	}
	
	private final void parseDefinitions(Catalog catalog, Element element) throws WSException{
		if(!definitionsQName.equals(DomUtils.toQName(element))){
			throw new WSException(Messages.getMessage(messages[6]));
		}
		ServiceDefinition currentDefinition = catalog.addNamespace();
		String name = DomUtils.getAttributeValue(nameSpaceAttrName, null, element);
		currentDefinition.namespace = name == null ? "" : name;
		Element child = DomUtils.findChild(element, Element.class);
		while(child != null){
			InputMessage def1;
			Iterator<ServiceDefinition> iterator;
			SoapOperation operation;
			MessageBinding binding;
			SoapVersion soapVersion;
			SoapFault fault;
			String requestName;
			QName qname = DomUtils.toQName(child);
			if(portTypeQName.equals(qname)){
				SoapHeader soapHeader = currentDefinition.addHeader();
				for(Element item = DomUtils.findChild(child, Element.class); item != null; item = DomUtils.findNextSibling(item, Element.class)){
					if(isSchemaType(item)){
						parseSchemaImport(soapHeader,item,currentDefinition.definition.name);
					}
				}
			} else if(bindingQName.equals(qname)){
				requestName = DomUtils.getAttributeValue(nameAttrValue, null, child);
				if(requestName != null){
					def1 = null;
					iterator = currentDefinition.definition.namespaces.iterator();
					while (def1 == null && iterator.hasNext()) {
						ServiceDefinition candidate = iterator.next();
						def1 = candidate.findInputMessage(new QName(candidate.namespace, requestName));
					}
					if(def1 == null){
						def1 = currentDefinition.createInputMessage(requestName);
					} else {
						def1.isOutput = false;
					}
				} else {
					def1 = currentDefinition.createInputMessage("");
				}
				Element child2 = DomUtils.findChild(child, Element.class);
				while(child2 != null){
					QName qname1 = DomUtils.toQName(child2);
					if(partQName.equals(qname1)){
						String partName = DomUtils.getAttributeValue(nameAttrValue, null, child2);
						ParameterDef part = new ParameterDef(partName);
						part.message = def1;
						if(def1.arguments == null){
							def1.arguments = new LinkedList<ParameterDef>();
						}
						def1.arguments.add(part);
						QName resolveQName = DomUtils.resolveQName(child2, targetNamespaceAttrName, null, null);
						if(resolveQName == null){
							resolveQName = DomUtils.resolveQName(child2, typesTag, null, null);
							if(resolveQName == null){
								throw new WSException(Messages.getMessage(messages[6]));
							}
						}
						DebugLog.check(part.value == null, ParameterDef.U);
						if(part.value == null){
							part.value = resolveQName;
						}
					}
					child2 = DomUtils.findNextSibling(child2, Element.class);
				}
			} else if(serviceQName.equals(qname)){
				String messageName = DomUtils.getAttributeValue(nameAttrValue, null, child);
				MessageBinding outputMessage;
				if(messageName != null){
					outputMessage = currentDefinition.definition.findEntry(messageName);
					if(outputMessage == null){
						outputMessage = currentDefinition.createOutputMessage(messageName);
					} else {
						outputMessage.required = false;
					}
				} else {
					outputMessage = currentDefinition.createOutputMessage("");
				}
				Element child3 = DomUtils.findChild(child, Element.class);
				while (child3 != null) {
					QName qname2 = DomUtils.toQName(child3);
					if(documentationQName.equals(qname2)){
						parseMessageParts(outputMessage,child3);
					}
					child3 = DomUtils.findNextSibling(child3, Element.class);
				}
			} else if(schemaElementQName.equals(qname)){
				String name2 = DomUtils.getAttributeValue(nameAttrValue, null, child);
				if(name2 != null){
					operation = currentDefinition.definition.findBinding(name2);
					if(operation == null){
						operation = currentDefinition.createOperation(name2);
					} else {
						operation.resolved = false;
					}
				} else {
					operation = currentDefinition.createOperation("");
				}
				QName resolveName = DomUtils.resolveQName(child, targetNamespaceAttrName, null, null);
				if(resolveName != null){
					binding = currentDefinition.definition.findEntry((Object) resolveName);
					if(binding == null){
						binding = currentDefinition.addPort(resolveName);
						binding.required = true;
					}
					operation.binding = binding;
				}
				Element child4 = DomUtils.findChild(child, Element.class);
				while(child4 != null){
					QName qname3 = DomUtils.toQName(child4);
					if(documentationQName.equals(qname3)){
						parseBindingOperation(operation,child4);
					} else if(soap11BindingQName.equals(qname3) || soap12BindingQName.equals(qname3)){
						if(qname3.namespaceUri.equalsIgnoreCase(soap12Value)){
							soapVersion = SoapVersion.VERSION_12;
						} else {
							soapVersion = SoapVersion.VERSION_11;
						}
						operation.soapVersion = soapVersion;
						String optionValue = DomUtils.getAttributeValue(documentStyleValue, null, child4);
						if(optionValue != null){
							if(optionValue.equalsIgnoreCase(SoapOperation.envelopeNamespace)){
								operation.style = SoapStyle.DOCUMENT;
							} else {
								DebugLog.check(optionValue.equalsIgnoreCase(SoapOperation.rpcNamespace),SoapOperation.soapEncodingNamespace);
								operation.style = SoapStyle.RPC;
							}
						}
					}
					child4 = DomUtils.findNextSibling(child4, Element.class);
				}
			} else if(!typesQName.equals(qname)){
				if(messageQName.equals(qname)){
					String name3 = DomUtils.getAttributeValue(valueAttrName, null, child);
					if(name3 != null && !name3.equals("")){
						Catalog binding1 = currentDefinition.definition;
						DebugLog.check(binding1 != null, messages[1]);
						if(binding1 != null){
							Document document = loadDocument(name3);
							Element element2 = document.getDocumentElement();
							if(definitionsQName.equals(DomUtils.toQName(element2))){
								parseDefinitions(binding1,element2);
							} else if(isSchemaType(element2)){
								parseSchemaImport(binding1.addNamespace().addHeader(),element2,name3);
							}
						}
					}
				}
			} else {
				String name4 = DomUtils.getAttributeValue(nameAttrValue, null, child);
				fault = new SoapFault(new QName(currentDefinition.namespace,name4));
				fault.service = currentDefinition;
				if(currentDefinition.faults == null){
					currentDefinition.faults = new HashMap<QName, SoapFault>();
				}
				currentDefinition.faults.put(fault.qname, fault);				
				Element child5 = DomUtils.findChild(child, Element.class);
				while(child5 != null){
					QName qname4 = DomUtils.toQName(child5);
					if(portQName.equals(qname4)){
						parseService(fault,child5);
					}
					child5 = DomUtils.findNextSibling(child5, Element.class);
				}
			}
			child = DomUtils.findNextSibling(child, Element.class);
		}
	}
	
	private static void parseMessageParts(MessageBinding parameterList, Element reference) throws WSException{
		ExchangePattern pattern = ExchangePattern.NONE;
		Annotated outputMessage = null;
		Documented inputMessage = null;
		LinkedList<DefaultNamedItem> message = null;
		Element child = DomUtils.findChild(reference, Element.class);
		while(child != null){
			QName qname = DomUtils.toQName(child);
			if(operationQName.equals(qname)){
				DebugLog.check(outputMessage == null, messages[3]);
				outputMessage = createComponent(parameterList.service,child,Annotated.class);
				if(pattern == ExchangePattern.NOTIFICATION){
					pattern = ExchangePattern.SOLICIT_RESPONSE;
				} else {
					pattern = ExchangePattern.ONE_WAY;
				}
			} else if(inputQName.equals(qname)){
				DebugLog.check(inputMessage == null, messages[4]);
				inputMessage = createComponent(parameterList.service,child,Documented.class);
				if(pattern == ExchangePattern.ONE_WAY){
					pattern = ExchangePattern.REQUEST_RESPONSE;
				} else {
					pattern = ExchangePattern.NOTIFICATION;
				}
			} else if(outputQName.equals(qname)){
				if(message == null){
					message = new LinkedList<DefaultNamedItem>();
				}
				message.add(createComponent(parameterList.service,child,DefaultNamedItem.class));
			}
			child = DomUtils.findNextSibling(child, Element.class);
		}
		String value = DomUtils.getAttributeValue(nameAttrValue, null, reference);
		MessagePart part;
		if(value != null){
			part = parameterList.findPart(value,outputMessage,inputMessage);
			if(part == null){
				part = parameterList.createPart(value);
			} else {
				part.optional = false;
			}
		} else {
			part = parameterList.createPart("");
		}
		part.bindingStyle = pattern;
		part.documentation = DomUtils.getAttributeValue(encodingStyleAttrName, null, reference);
		part.schema = outputMessage;
		part.typeRef = inputMessage;
		if(message != null && message.size() > 0){
			part.attributes = new LinkedList<DefaultNamedItem>(message);
		}
	}

	private static void parseBindingOperation(SoapOperation operation, Element reference) throws WSException{
		final String name = DomUtils.getAttributeValue(nameAttrValue, null, reference);
		final SoapPart soapPart = new SoapPart(name);
		soapPart.operation = operation;
		if(operation.parts == null){
			operation.parts = new LinkedList<SoapPart>();
		}
		operation.parts.add(soapPart);
		NamedDescriptor soapPartHeader = null;
		LinkedList<NamedNode> keys = null;
		NamedValue header = null;
		String soapVersion;
		Element child = DomUtils.findChild(reference, Element.class);
		while(child != null){
			QName qname = DomUtils.toQName(child);
			if(operationQName.equals(qname)){
				DebugLog.check(soapPartHeader == null, messages[3]);
				soapPartHeader = createBindingComponent(soapPart, child, NamedDescriptor.class);
			}
			else if (inputQName.equals(qname)) {
                DebugLog.check(header == null, messages[4]);
                header = createBindingComponent(soapPart, child, NamedValue.class);
            }
			else if (!outputQName.equals(qname)) {
                if (httpBindingQName.equals(qname) || mimeBindingQName.equals(qname)) {
                    soapPart.soapAction = DomUtils.getAttributeValue(soapActionTag, null, child);
                    soapVersion = DomUtils.getAttributeValue(documentStyleValue, null, child);
                    if (soapVersion != null) {
                        if (soapVersion != null && soapVersion.equalsIgnoreCase(SoapPart.xmlNames[0])) {
                            soapPart.style = SoapStyle.DOCUMENT;
                        }
                        else {
                            DebugLog.check(soapVersion.equalsIgnoreCase(SoapPart.xmlNames[2]), SoapPart.xmlNames[1]);
                            soapPart.style = SoapStyle.RPC;
                        }
                    }
                }
            }
			else {
                if (keys == null) {
                    keys = new LinkedList<NamedNode>();
                }
                keys.add(createBindingComponent(soapPart, child, NamedNode.class));
            }
			child = DomUtils.findNextSibling(child, Element.class);
		}
		soapPart.header = soapPartHeader;
		soapPart.binding = header;
		if (keys != null && keys.size() > 0) {
            soapPart.extensions = new LinkedList<NamedNode>(keys);
        }
		MessageBinding binding = operation.binding;
		if(binding != null){
			MessagePart part = binding.findPart(name, soapPartHeader, header);
			if(part == null){
				if(soapPartHeader != null && soapPartHeader.getName().equals("") && header != null && header.getName().equals("")){
					part = binding.findPart(name, null, null);
				} else if(soapPartHeader != null && soapPartHeader.getName().equals("")){
					part = binding.findPart(name, null, header);
				} else if(header != null && header.getName().equals("")){
					part = binding.findPart(name, soapPartHeader, null);
				}
			}
			if(part == null){
				part = binding.createPart(name);
				Annotated outputMessage;
				if (soapPartHeader != null) {
                    outputMessage = new Annotated(soapPartHeader.getName());
                }
				else {
                    outputMessage = null;
                }
				part.schema = outputMessage;
				Documented inputMessage;
				if (header != null) {
                    inputMessage = new Documented(header.getName());
                }
				else {
                    inputMessage = null;
                }
				part.typeRef = inputMessage;
				binding.required = true;
			}
			soapPart.part = part;
		}
	}

	private static <T extends NamedItem> T createComponent(ServiceDefinition ownerScope, Element reference, Class<T> cls) throws WSException {
		final String name = DomUtils.getAttributeValue(nameAttrValue, null, reference);
		T item;
		try {
			item = cls.newInstance();
		} catch (Exception e) {
			DebugLog.report(messages[0], e);
			return null;
		}
		item.setValue(name);
		final QName qname = DomUtils.resolveQName(reference, typeRefAttrName, null, null);
		if(qname != null){
			InputMessage handler = ownerScope.definition.findHandler(qname);
			if(handler == null){					
				handler = ownerScope.addParameterBlock(qname);
				handler.isOutput = true;
			}
			item.binding = handler;
		}
		return item;
	}
	
	private static <T extends NamedElement> T createBindingComponent(SoapPart part, Element reference, Class<T> cls) throws WSException{
		String name = DomUtils.getAttributeValue(nameAttrValue, null, reference);
		T item;
		try {
			item = cls.newInstance();
		} catch (Exception e) {
			DebugLog.report(messages[0], e);
			return null;
		}
		item.setName(name);
		Element child = DomUtils.findChild(reference, Element.class);
		while(child != null){
			QName qname = DomUtils.toQName(child);
			if(soapBodyQName.equals(qname) || soapHeaderQName.equals(qname)){
				qname = DomUtils.resolveQName(child, typeRefAttrName, null, null);
				if(qname != null){
					ServiceDefinition scope = part.operation.service;
					InputMessage handler = scope.definition.findHandler(qname);
					if(handler == null){
						handler = scope.addParameterBlock(qname);
						handler.isOutput = true;
					}
					item.owner = handler;
				}
			}
			child = DomUtils.findNextSibling(child, Element.class);
		}
		return item;
	}

	private static void parseService(SoapFault fault, Element element) throws WSException {
		String attributeValue = DomUtils.getAttributeValue(nameAttrValue, null, element);
		Parameter subscript = new Parameter(attributeValue);
		if(fault.faultElements == null){
			fault.faultElements = new LinkedList<Parameter>();
		}
		fault.faultElements.add(subscript);
		QName resolveQName = DomUtils.resolveQName(element, elementTypeTag, null, null);
		if(resolveQName != null){
			SoapOperation operation = fault.service.definition.findBinding(resolveQName);
			if(operation == null){
				operation = fault.service.addBinding(resolveQName);
				operation.resolved = true;
			}
			subscript.binding = operation;
		}
		Element child = DomUtils.findChild(element, Element.class);
		while(child != null){
			if(child.getLocalName().equals(localNameTag)){
				subscript.namespace = DomUtils.getAttributeValue(valueAttrName, null, child);
			}
			child = DomUtils.findNextSibling(child, Element.class);
		}
	}

	private final void parseSchemaImport(SoapHeader header, Element element, String path) throws WSException{
		TypeDefinition definition = new TypeDefinition(path);
		definition.owner = header;
		if(header.headerBlocks == null){
			header.headerBlocks = new LinkedList<TypeDefinition>();
		}
		header.headerBlocks.add(definition);
		String name = DomUtils.getAttributeValue(nameSpaceAttrName, null, element);
		definition.namespace = name == null ? "" : name;
		name = DomUtils.getAttributeValue(dataTypeAttrName, null, element);
		definition.resolved = TypeDefinition.STRING_CONSTANT.equals(name);
		registeredOperations.put(path, definition);
		QName qname1 = new QName(element.getNamespaceURI(), outputTag);
		QName qname2 = new QName(element.getNamespaceURI(), operationTag);
		QName qname3 = new QName(element.getNamespaceURI(), soapHeaderTag);
		QName qname4 = new QName(element.getNamespaceURI(), messageTag);
		QName qname5 = new QName(element.getNamespaceURI(), documentationTag);
		QName qname6 = new QName(element.getNamespaceURI(), typesTag);
		Element child = DomUtils.findChild(element, Element.class);
		while(child != null){
			QName qname = DomUtils.toQName(child);
			if(qname.equals(qname1) || qname.equals(qname2) || qname.equals(qname3)){
				String attributeValue = DomUtils.getAttributeValue(soapActionAttrName, null, child);
				if(attributeValue != null){
					Object obj = registeredOperations.get(attributeValue);
					if(obj == null){
						// A bare file name is resolved against the directory of the current document
						if(attributeValue.indexOf('/') == -1 && attributeValue.indexOf('\\') == -1){
							attributeValue = FileUtils.getDirectory(header.service.definition.name, 3) + attributeValue;
						}
						Document document = loadDocument(attributeValue);
						if(isSchemaType(document.getDocumentElement())){
							parseSchemaImport(header.service.definition.addNamespace().addHeader(),document.getDocumentElement(),attributeValue);
						}
					}
				}
			} else if(qname.equals(qname4)){
				parseMessage(definition,child,false);
			} else if(qname.equals(qname5)){
				parseImportedType(definition,child,false);
			} else if(qname.equals(qname6)){
				parseSchemaElement(definition,child,true);
			}
			child = DomUtils.findNextSibling(child, Element.class);
		}
	}

	private final Sequence parseMessage(TypeDefinition definition, Element element, boolean bool) throws WSException {
		String attributeValue = DomUtils.getAttributeValue(nameAttrValue, null, element);
		Sequence message = new Sequence(attributeValue,definition);
		if(!bool){
			definition.addAttribute(message);
		}
		QName qname1 = new QName(element.getNamespaceURI(), faultTag);
		QName qname2 = new QName(element.getNamespaceURI(), inputTag);
		QName qname3 = new QName(element.getNamespaceURI(), partTag);
		Element child = DomUtils.findChild(element, Element.class);
		while(child != null){
			QName qname = DomUtils.toQName(child);
			if(qname.equals(qname1)){
				parseNodeList(message,child);
			} else if(qname.equals(qname2) || qname.equals(qname3)){
				parseSchemaChildren(definition,message,child);
			}
			child = DomUtils.findNextSibling(child, Element.class);
		}
		if(deferredFinalizers == null){
			deferredFinalizers = new LinkedList<Callback>();
		}
		deferredFinalizers.add(message);
		return message;
	}

	private final NodeList parseNodeList(Sequence parameter1, Element element) throws WSException{
		parameter1.binding = new NodeList();
		NodeList list = parameter1.binding;
		QName nameQName = new QName(element.getNamespaceURI(), bodyTag);
		QName resultQName = new QName(element.getNamespaceURI(), resultTag);
		Element child = DomUtils.findChild(element, Element.class);
		while(child != null){
			QName qname = DomUtils.toQName(child);
			if(qname.equals(nameQName)){
				TypeDefinition definition = parameter1.getOwner();
				ChoiceNode choice = new ChoiceNode();
				if(list.nodes == null){
					list.nodes = new LinkedList<SchemaGroup>();
				}
				list.nodes.add(choice);
				parseCompositor(definition,choice,child);
			} else if(qname.equals(resultQName)){
				TypeDefinition definition2 = parameter1.getOwner();
				SequenceNode sequence = new SequenceNode();
				if(list.nodes == null){
					list.nodes = new LinkedList<SchemaGroup>();
				}
				list.nodes.add(sequence);
				parseCompositor(definition2,sequence,child);
			}
			child = DomUtils.findNextSibling(child, Element.class);
		}
		return list;
	}
	
	private final void parseCompositor(TypeDefinition definition, SchemaGroup visitor, Element accumulator) throws WSException{
		QName childrenQName = DomUtils.resolveQName(accumulator, namespaceValueTag, null, null);
		visitor.name = childrenQName;
		QName nameQName = new QName(accumulator.getNamespaceURI(), mapTag);
		QName schemaQName = new QName(accumulator.getNamespaceURI(), inputTag);
		Element child = DomUtils.findChild(accumulator, Element.class);
		while(child != null){
			QName qname = DomUtils.toQName(child);
			if(qname.equals(nameQName)){				
				QNameMap node = new QNameMap();
				if(visitor.typeMaps == null){
					visitor.typeMaps = new LinkedList<QNameMap>();
				}
				visitor.typeMaps.add(node);
				Map<QName, QName> mappings = readAttributes(child,definition);
				DebugLog.check(node.mappings == null,QNameMap.textConstant);
				node.mappings = mappings;
			} else if(qname.equals(schemaQName)){
				parseSchemaChildren(definition, visitor, child);
			}
			child = DomUtils.findNextSibling(child, Element.class);
		}
	}

	private final Element2 parseSchemaElement(TypeDefinition definition, Element accumulator, boolean bool) throws WSException{
		int maxOccurs;
		boolean nillable = false;
		int minOccurs = 1;
		String name = DomUtils.getAttributeValue(nameAttrValue, null, accumulator);
		Element2 element = new Element2(name,definition);
		if(bool){
			if(definition.elements == null){
				definition.elements = new HashMap<QName, Element2>();
			}
			definition.elements.put(element.getXmlName(), element);
		}
		QName value = DomUtils.resolveQName(accumulator, targetNamespaceAttrName, accumulator.getNamespaceURI(), null);
		element.xmlName2 = value;
		String nillable2 = DomUtils.getAttributeValue(styleAttrName, null, accumulator);
		if(nillable2 != null){
			if(nillable2.equalsIgnoreCase(messages[5])){
				nillable = true;
			}
		}
		element.nillable = nillable;
		nillable2 = DomUtils.getAttributeValue(arrayTypeAttrName, null, accumulator);
		if(nillable2 != null){
			minOccurs = nillable2.equals(emptyValue) ? -1 : ConversionUtils.parseCode(nillable2);
		}
		element.minOccurs = minOccurs;
		nillable2 = DomUtils.getAttributeValue(nameAttrName, null, accumulator);
		if (nillable2 != null) {
            maxOccurs = nillable2.equals(emptyValue) ? -1 : ConversionUtils.parseCode(nillable2);
        }
		else {
            maxOccurs = 1;
        }
		element.maxOccurs = maxOccurs;
		if(element.xmlName2 == null){
			QName qname2;			
			SchemaType definition2;
			QName qname = new QName(accumulator.getNamespaceURI(), messageTag);
			qname2 = new QName(accumulator.getNamespaceURI(), documentationTag);
			Element child = DomUtils.findChild(accumulator, Element.class);
			while(child != null){
				definition2 = null;
				QName qname3 = DomUtils.toQName(child);
				if(qname3.equals(qname)){
					definition2 = parseMessage(definition,child,true);
				} else if(qname3.equals(qname2)){
					definition2 = parseImportedType(definition, child, true);
				}
				if(definition2 != null){
					element.type = definition2;
					element.xmlName2 = definition2.getXmlName();
					break;
				}
				child = DomUtils.findNextSibling(child, Element.class);
			}
		}
		Map<QName, QName> mappings = readAttributes(accumulator,definition);
		DebugLog.check(element.attributeMap == null,Element2.decodedNames[0]);
		element.attributeMap = mappings;
		return element;
	}

	private static TextAttribute parseImportedType(TypeDefinition definition, Element reference, boolean bool) throws WSException {
		String attributeValue = DomUtils.getAttributeValue(nameAttrValue, null, reference);
		TextAttribute property = new TextAttribute(attributeValue,definition);
		if(!bool){
			definition.addAttribute(property);
		}
		QName resolveQName = DomUtils.resolveQName(reference, targetNamespaceAttrName, reference.getNamespaceURI(), null);
		property.value = resolveQName;
		return property;
	}

	private static Map<QName, QName> readAttributes(Element element, TypeDefinition definition){
		Map<QName, QName> map;
		NamedNodeMap nodeMap = element.getAttributes();
		if(nodeMap != null){
			int length = nodeMap.getLength();
			map = new HashMap<QName, QName>(length);
			for (int i = 0; i < length; i++) {
				Node node = nodeMap.item(i);
				QName qname = DomUtils.toQName(node);
				QName qname2 = DomUtils.resolveQName(element, node.getLocalName(), definition.namespace, node.getNamespaceURI());
				map.put(qname, qname2);
			}
		}
		else {
            map = null;
        }
		return map;
	}

	private final void parseSchemaChildren(TypeDefinition definition, ElementVisitor accumulator, Element element) throws WSException {
		QName elementQname = new QName(element.getNamespaceURI(), typesTag);
		Element child = DomUtils.findChild(element, Element.class);
		while(child != null){
			QName qname = DomUtils.toQName(child);
			if(qname.equals(elementQname)){
				Element2 element2 = parseSchemaElement(definition,child,false);
				accumulator.addChild(element2);
			}
			child = DomUtils.findNextSibling(child, Element.class);
		}
	}
	
	private static boolean isSchemaType(Node node){
		QName qname = DomUtils.toQName(node);
		return qname.equals(xsdComplexTypeQName) || qname.equals(xsdElementQName) || qname.equals(xsdSchemaQName);
	}
	
	private static final Document loadDocument(final String s) throws WSException {
		Document result;
		try {
			result = DomUtils.parseDocument(DomUtils.getBuilder(), s);
		} catch (XmlException e) {
			throw new WSException(Messages.getMessage(messages[8]) + messages[7] + e.getMessage(), e.getDetail());
		}
		return result;
	}
	
	static {
		messages[0] = decodeChars(toCharArray(""));
		messages[1] = decodeChars(toCharArray(""));
		messages[2] = decodeChars(toCharArray(""));
		messages[3] = decodeChars(toCharArray(""));
		messages[4] = decodeChars(toCharArray(""));
		messages[5] = decodeChars(toCharArray(""));
		messages[6] = decodeChars(toCharArray(""));
		messages[7] = decodeChars(toCharArray(""));
		messages[8] = decodeChars(toCharArray(""));
	}
	
	// Reverses the XOR obfuscation applied to the string constants
	private static String decodeChars(final char[] array) {
		int i = 0;
		final int length = array.length;
		while (i < length) {
			final char c = array[i];
			int j = 0;
			switch (i % 5) {
			case 0: {
				j = 118;
				break;
			}
			case 1: {
				j = 21;
				break;
			}
			case 2: {
				j = 81;
				break;
			}
			case 3: {
				j = 82;
				break;
			}
			default:
				j = 34;
				break;
			}
			array[i] = (char) (c ^ j);
			++i;
		}
		return new String(array).intern();
	}
	
	private static char[] toCharArray(final String s) {
		final char[] charArray = s.toCharArray();
		if (1 == charArray.length) {
			final int n = 0;
			charArray[n] ^= 0x22;
		}
		return charArray;
	}
	
}
