/*
 * Finds one element by local name in a byte array of XML and serializes it on its own, using a
 * StAX event reader. The constructor builds the reader, two event filters and a writer into an
 * in-memory buffer, passing a null namespace prefix and URI to it. grabRecord skips events until
 * the start filter accepts one, then copies events through the writer until the end filter
 * accepts. It adds that closing event and returns the buffer's bytes. The reader and the end
 * filter's depth carry over from one grabRecord call to the next.
 */
package string;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.xml.stream.EventFilter;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class XMLRecordGrabberImpl {

    protected final Log mLog = LogFactory.getLog(getClass());

    private InputStream xmlInputStream = null;
    private XMLInputFactory xmlInputFactory = null;
    private XMLEventReader xmlEventReader = null;
    private EventFilter xmlBeginFilter;
    private EventFilter xmlEndFilter;
    private ByteArrayOutputStream byteOutputStream;
    private XMLEventWriter xmlEventWriter = null;

    private String recordIdentifier = "dummy";
    private String namespacePrefix              = null;
    private String namespaceURI                 = null;

    private ByteArrayOutputStream memoryBuf  = null;
   
    /**
     * Use an instance of EventFilter to locate matching elements and return.  Okay to pass a null event writer.
     */
    static boolean moveToEvent(XMLEventReader reader, EventFilter filter, XMLEventWriter writer) throws
            XMLStreamException {
        // peek leaves the accepted event unread, so the caller's next read gets it. Every skipped
        // event goes to the writer when one is given, and the method returns false if the stream
        // ran out first.
        while (reader.hasNext() && !filter.accept(reader.peek())) {
            XMLEvent event = (XMLEvent)reader.next();
            if (writer != null) {
                writer.add(event);
            }
        }
        return reader.hasNext();
    }

    public XMLRecordGrabberImpl ( byte[] xmlDataBytes, String recordIdentifier) {
        xmlInputStream = new ByteArrayInputStream(xmlDataBytes);
        this.recordIdentifier = recordIdentifier;
        try {
            // If setup throws, the error is printed and some helpers stay null. grabRecord then
            // fails inside its own catch and returns null.
            _createXMLHelpers();
        } catch (XMLStreamException e) {
            e.printStackTrace();
        }
    }

    private void _createXMLHelpers() throws XMLStreamException {
        xmlBeginFilter =   new EventFilter() {
            @Override
            public boolean accept(XMLEvent event) {
                return (event.isStartElement() && event.asStartElement().getName()
                        .getLocalPart().equals(recordIdentifier));
            }
        };
        xmlEndFilter  =
                new EventFilter() {
                    // Open elements of that name, so that with <a><a></a></a> the record ends
                    // at the outer </a>. Each event is passed here once, the record's own start
                    // element first.
                    private int depth = 0;

                    @Override
                    public boolean accept(XMLEvent event) {
                      if (event.isStartElement() && event.asStartElement().getName()
                              .getLocalPart().equals(recordIdentifier)) {
                          depth++;
                      }
                      // --depth runs only for a matching end element, because && stops early. With
                      // <a><a/></a> the depth goes 1, 2, 1, 0, and only the outer end is accepted.
                      return (event.isEndElement() &&
                             event.asEndElement().getName()
                                      .getLocalPart()
                                      .equals(recordIdentifier) && --depth == 0);
                    }
        };
        xmlInputFactory  = XMLInputFactory.newInstance();
        // Do not resolve DTDs or external entities from the input data
        xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        xmlEventReader   = xmlInputFactory.createXMLEventReader(xmlInputStream);
        memoryBuf        = new ByteArrayOutputStream();
        xmlEventWriter   =  new FilteringXMLEventWriter(
                            XMLOutputFactory.newInstance()
                                            .createXMLEventWriter(memoryBuf),
                    recordIdentifier,
                    namespacePrefix,
                    namespaceURI);
    }

    public byte[] grabRecord () {
        try {
            // The start element is left unread, so the end filter counts it first and the writer
            // copies it.
            boolean foundStartEvent = moveToEvent(xmlEventReader,xmlBeginFilter, null);
            if( !foundStartEvent )
                return null;
            boolean foundEndEvent = moveToEvent(xmlEventReader, xmlEndFilter, xmlEventWriter);
            if( !foundEndEvent )
                return null;
            // The closing element was also left unread, so it is read and written here to finish
            // the record. flush pushes the buffered events into memoryBuf.
            xmlEventWriter.add(xmlEventReader.nextEvent());
            xmlEventWriter.flush();
        } catch (Exception ex){
            return null;
        }

        return memoryBuf.toByteArray();
    }
} /* class XMLRecordGrabberImpl */
