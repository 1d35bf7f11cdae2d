/*
 * Holds three untyped slots, primary, secondary and number, whose meaning depends on which
 * constructor and methods a caller uses. Each method casts the slots to the types it expects, so
 * one instance serves only one path. As a lifecycle, start creates a HandlerThread and Handler
 * that post and stop rely on. As an extractor, seek calls findFrameSampleNumber twice to bracket a
 * target between two frames. Other paths walk a SparseArray cursor, build, send and resend
 * requests tracked by CSeq, append key/value pairs to a flat array, and serialize a session to
 * bytes.
 */
package handler.dispatch;

import logging.Session;

import media.ParserException;
import media.SeekException;
import media.IntegrityException;
import media.ExtractorException;
import media.InputException;
import media.StreamException;

import auth.AuthException;

import extractor.Extractor;
import extractor.ExtractorInput;
import extractor.WorkCriteria;
import extractor.SeekResult;
import extractor.TimeIndex;

import buffer.ParsableBytes;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import app.core.ResyncChecker;
import app.core.LogRegistry;
import app.core.ParserSettings;
import app.core.SessionListener;
import app.core.SessionView;
import app.core.Template;

import app.rtsp.RtspRequest;

import worker.Lifecycle;
import worker.Message;

import collect.Headers;
import collect.KeyIterator;
import collect.KeyCursor;
import collect.KeySet;
import collect.HeaderMap;
import collect.HeaderValues;
import collect.ListHolder;

import client.PendingRequest;
import client.ParserTable;
import client.RequestMessage;
import client.MessageFactory;

import util.Checks;

import events.ErrorEvent;

import model.Value;

import output.WriteOptions;
import output.SessionWriter;

public final class SessionRequestHandler implements Extractor, Lifecycle {
 /**
  * Depending on the path this is a HandlerThread after start, a TimeIndex for seeking, a
  * SparseArray for lookup, the last PendingRequest for resending, an Object[] for putEntry, or a
  * Session for instant.
  */
 public Object primary;
 /**
  * Thread priority for start, expected sync code for the frame search, cursor index for lookup,
  * next CSeq for buildRequest, and count of stored pairs for putEntry.
  */
 public int number;
 public Object secondary;

 public SessionRequestHandler(int number) {
  this.number = number;
 }

 /**
  * Leaves room for four key/value pairs, because putEntry stores each pair in two adjacent slots.
  */
 public SessionRequestHandler() {
  this.primary = new Object[8];
  this.number = 0;
 }

 public SessionRequestHandler(int number, String name, ArrayList items) {
  this.number = number;
  this.secondary = name;
  this.primary = items;
 }

 public SessionRequestHandler(String first, String second, int number) {
  this.primary = first;
  this.secondary = second;
  this.number = number;
 }

 public SessionRequestHandler(Session session, int number) {
  this.secondary = new ParserSettings();
  this.primary = session;
  LogRegistry.init();
  this.number = number;
 }

 public SessionRequestHandler(ArrayList items, int number, UUID id) {
  this.primary = items;
  this.number = number;
  this.secondary = id;
 }

 public SessionRequestHandler(int number, RequestMessage message, String name) {
  this.number = number;
  this.primary = message;
  this.secondary = name;
 }

 @Override
 public void start() {
  // number becomes the thread priority. The Handler is built only after thread.start, because
  // getLooper needs a running thread to supply its looper.
  HandlerThread thread = new HandlerThread("Sqflite", this.number);
  this.primary = thread;
  thread.start();
  this.secondary = new Handler(((HandlerThread)this.primary).getLooper());
 }

 @Override
 public void stop() {
  HandlerThread thread = (HandlerThread)this.primary;
  // A null thread means start never ran or stop already ran, so a repeated stop does nothing.
  if (thread != null) {
   thread.quit();
   this.primary = null;
   this.secondary = null;
  }

 }

 /**
  * Needs start to have set the Handler first, and the task then runs on the HandlerThread.
  */
 @Override
 public void post(Message message) {
  ((Handler)this.secondary).post(message.task);
 }

 // Scans forward for a frame with the expected sync code and a valid header;
 // near the end of the input it skips to the end and returns the end value.
 public long findFrameSampleNumber(ExtractorInput input) throws ParserException, SeekException, IntegrityException, ExtractorException, InputException, StreamException, EOFException, InterruptedIOException {
  long length;
  WorkCriteria criteria;
  TimeIndex index;

  while(true) {
   long peekPosition = input.getPeekPosition();
   length = input.length;
   criteria = (WorkCriteria)this.secondary;
   index = (TimeIndex)this.primary;
   // The scan ends once fewer than 6 bytes lie past the peek position. For example, with length
   // 100 it stops at peek position 94.
   if (peekPosition >= length - 6L) {
    break;
   }

   long framePosition = input.getPeekPosition();
   byte[] syncBytes = new byte[2];
   input.peekFully(syncBytes, 0, 2, false);
   // Reads the two peeked bytes as a big-endian 16-bit value, so bytes 0x12 and 0x34 give 0x1234.
   int syncCode = (syncBytes[0] & 255) << 8 | syncBytes[1] & 255;
   int expected = this.number;
   boolean found;
   if (syncCode == expected) {
    ParsableBytes header = new ParsableBytes(16);
    System.arraycopy(syncBytes, 0, header.data, 0, 2);
    byte[] headerData = header.data;

    int bytesRead;
    int peeked;
    // Fills the 16-byte header with up to 14 more bytes, stopping early at end of input. The limit
    // then records the two sync bytes and the bytes actually read.
    for(bytesRead = 0; bytesRead < 14; bytesRead += peeked) {
     peeked = input.peek(headerData, 2 + bytesRead, 14 - bytesRead);
     if (peeked == -1) {
      break;
     }
    }

    header.setLimit(2 + bytesRead);
    // Rewinds the peek to the candidate frame start, so a match leaves the input positioned at the
    // frame and a miss advances just one byte below.
    input.peekBufferPosition = 0;
    input.advancePeekPosition((int)(framePosition - input.position), false);
    found = ResyncChecker.matches(header, index, expected, criteria);
   } else {
    input.peekBufferPosition = 0;
    input.advancePeekPosition((int)(framePosition - input.position), false);
    found = false;
   }

   if (found) {
    break;
   }

   input.advancePeekPosition(1, false);
  }

  // Reaching the end guard means no frame matched, so the peek moves to the end and the index's
  // total count stands in as the result.
  if (input.getPeekPosition() >= length - 6L) {
   input.advancePeekPosition((int)(length - input.getPeekPosition()), false);
   return index.totalCount;
  }

  // Returns the value held in criteria after ResyncChecker.matches accepted the header.
  return criteria.value;
 }

 public Object lookup(int key) {
  // A cursor of -1 restarts from the first entry.
  if (this.number == -1) {
   this.number = 0;
  }

  SparseArray values;
  // Walks back until the cursor's key is at or below the target, then forward while the next key
  // still fits. The result is the last entry whose key is at most key: with keys 0, 10 and 20 and
  // key 15 it lands on index 1. Starting from the previous position keeps nearby lookups short,
  // and keys below the first one yield entry 0.
  do {
   values = (SparseArray)this.primary;
   if (this.number <= 0) {
    break;
   }

   if (key >= values.keyAt(this.number)) {
    break;
   }

   --this.number;
  } while(true);

  while(this.number < values.size() - 1 && key >= values.keyAt(this.number + 1)) {
   ++this.number;
  }

  return values.valueAt(this.number);
 }

 public PendingRequest buildRequest(int method, String sessionId, Map headers, Uri uri) {
  ParserTable table = (ParserTable)this.secondary;
  // CSeq comes from number, which increments after each built request, so each request gets the
  // next sequence number.
  RtspRequest request = new RtspRequest(table.defaultMethod, sessionId, this.number++);
  // Authorization is added only when auth params exist. An AuthException is reported through the
  // table, and the request is still built without that header.
  if (table.params != null) {
   Checks.requireNonNull(table.mode);

   try {
    request.addHeader("Authorization", table.params.authorize(table.mode, uri, method));
   } catch (AuthException exception) {
    ParserTable.reportError(table, new ErrorEvent(exception));
   }
  }

  for (Map.Entry entry : (Set<Map.Entry>)headers.entrySet()) {
   request.addHeader((String)entry.getKey(), (String)entry.getValue());
  }

  return new PendingRequest(uri, method, new RequestMessage(request), "");
 }

 @Override
 public SeekResult seek(ExtractorInput input, long target) throws ParserException, SeekException, IntegrityException, ExtractorException, InputException, StreamException, EOFException, InterruptedIOException {
  long position = input.position;
  long firstValue = this.findFrameSampleNumber(input);
  long firstPeekPosition = input.getPeekPosition();
  // Skips 6 bytes, or the index's minimum header size if that is larger, so that the second search
  // finds a later frame.
  input.advancePeekPosition(Math.max(6, ((TimeIndex)this.primary).minHeader), false);
  long nextValue = this.findFrameSampleNumber(input);
  long nextPeekPosition = input.getPeekPosition();
  // With a first frame at 1000, a second at 2000 and a target of 1500, the first frame's position
  // is returned as result type 0. If the second frame is still at or before the target, the search
  // continues from it with -2. Otherwise it continues before the first frame from the original
  // position with -1.
  if (firstValue <= target && nextValue > target) {
   return new SeekResult(0, -9223372036854775807L, firstPeekPosition);
  }

  if (nextValue <= target) {
   return new SeekResult(-2, nextValue, nextPeekPosition);
  }

  return new SeekResult(-1, firstValue, position);
 }

 // Sends the last request again, keeping all headers except the ones rebuilt per request.
 public void onError() {
  // Needs an earlier sendRequest, which stores the last request in primary.
  Checks.requireNonNull((PendingRequest)this.primary);
  RequestMessage message = ((PendingRequest)this.primary).message;
  HashMap map = new HashMap<>();
  HeaderMap values = message.values;
  KeyIterator keys = ((KeySet)values.map.keySet()).cursor();

  while(true) {
   KeyCursor cursor = (KeyCursor)keys;
   if (!cursor.hasNext()) {
    break;
   }

   String name = (String)cursor.next();
   // CSeq, User-Agent, Session and Authorization are dropped, since buildRequest produces CSeq and
   // Authorization again. Only the last value of every other header is kept.
   if (!name.equals("CSeq") && !name.equals("User-Agent") && !name.equals("Session") && !name.equals("Authorization")) {
    map.put(name, (String)HeaderValues.lastValue(values.get(name)));
   }
  }

  PendingRequest last = (PendingRequest)this.primary;
  // The resend keeps the method and URI but uses the table's current session id.
  this.sendRequest(this.buildRequest(last.method, ((ParserTable)this.secondary).sessionId, map, last.uri));
 }

 public void onQueryReceived(Uri uri, String sessionId) {
  // Sends method 2 with no extra headers.
  this.sendRequest(this.buildRequest(2, sessionId, Headers.EMPTY, uri));
 }

 public void sendRequest(PendingRequest request) {
  String sequence = request.message.getValue("CSeq");
  // getClass throws NullPointerException when the request has no CSeq header, before parseInt
  // runs.
  sequence.getClass();
  int sequenceNumber = Integer.parseInt(sequence);
  ParserTable table = (ParserTable)this.secondary;
  // Refuses a sequence number that already has a pending request, so each CSeq is tracked only
  // once.
  Checks.checkArgument(table.pendingRequests.get(sequenceNumber) == null);
  table.pendingRequests.append(sequenceNumber, request);
  ListHolder wrapped = MessageFactory.wrap(request);
  table.sender.send(wrapped);
  // Remembered so that onError can resend it.
  this.primary = request;
 }

 public void putEntry(String key, Value value) {
  // Makes room for the pair at slots 2n and 2n+1. Capacity grows by half plus one, or to the
  // smallest power of two at or above needed if that is still short, capped at Integer.MAX_VALUE
  // on overflow. For example, capacity 8 with four pairs stored needs 10 and grows to 13.
  int size = this.number + 1;
  int capacity = ((Object[])this.primary).length;
  int needed = size + size;
  if (needed > capacity) {
   // A negative needed means size + size overflowed int.
   if (needed >= 0) {
    capacity += (capacity >> 1) + 1;
    int expanded = capacity;
    if (capacity < needed) {
     expanded = Integer.highestOneBit(needed - 1);
     expanded += expanded;
    }

    capacity = expanded;
    if (expanded < 0) {
     capacity = Integer.MAX_VALUE;
    }

    this.primary = Arrays.copyOf((Object[])this.primary, capacity);
   } else {
    throw new AssertionError("cannot store more than MAX_VALUE elements");
   }
  }

  Object[] entries = (Object[])this.primary;
  size = this.number;
  capacity = size + size;
  // The key goes at even slot 2n and its value right after it.
  entries[capacity] = key;
  ((Object[])this.primary)[capacity + 1] = value;
  this.number = size + 1;
 }

 public byte[] instant(int mode) {
  ((ParserSettings)this.secondary).isJson = mode == 0;
  ParserSettings settings = (ParserSettings)this.secondary;
  settings.flag = Boolean.FALSE;
  SessionListener listener = new SessionListener(settings);
  Session session = (Session)this.primary;
  session.listener = listener;
  LogRegistry.init();
  LogRegistry registry = LogRegistry.instance;

  if (mode != 0) {
   SessionView view = new SessionView(session);
   Template template = new Template();
   registry.configure(template);
   // Renders with copies of the configured encoder maps, so the configured Template itself is not
   // reused for the output.
   return new Template(new HashMap(template.encoders), new HashMap(template.valueEncoders), template.fallbackEncoder).render(view);
  }

  SessionView view = new SessionView(session);
  WriteOptions options = new WriteOptions();
  registry.configure(options);
  // Null values are left out of the JSON output.
  options.ignoreNullValues = true;
  StringWriter writer = new StringWriter();

  // An IOException while writing is swallowed, so the result is whatever text reached the
  // StringWriter.
  try {
   SessionWriter sessionWriter = new SessionWriter(writer, options.encoders, options.valueEncoders, options.fallbackEncoder, options.ignoreNullValues);
   sessionWriter.write(view);
   sessionWriter.finish();
   sessionWriter.out.flush();
  } catch (IOException exception) {
  }

  try {
   // UTF-8 is required of every Java platform, so the wrapped exception is not expected to occur
   // in practice.
   return writer.toString().getBytes("utf-8");
  } catch (UnsupportedEncodingException exception) {
   throw new UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", exception);
  }
 }
}
