/*
 * Stand-in for the native single-player engine (libsgsengine) behind the native methods of
 * com.bf.sgs.single.SingleGame, which can't be had here. It takes the client's single-player
 * commands (SendToSrv / Req) and queues the answers that the client's single-player flow waits
 * for; RunOnce hands the queued answers to the static Java method
 * SingleGame.dealMsg(int cmd, byte[] body), which feeds them to the client like server packets.
 *
 * Commands taken and answered (bodies little-endian, as the client reads them):
 *   50002 create game  -> 50001 game seats: byte my seat, byte player count, then one seat byte
 *                         per player (mine among them). DealLogicFrame hands 50001 to
 *                         SwitchView.showGameTableScreen, which closes the loading prompt that
 *                         SingleGame.CreateGame opened and starts the table
 *                         (GameTable.proccessSingleGameStart).
 *   50005 value update -> 50005 with the value applied: int value, byte type, byte seat
 *                         (type 3 is the AI's time per move in ms, set by SetAiSpeed).
 *   50010 data request -> body[0] 5 pauses, 6 resumes: 21248 pause state, byte 1 paused / 0 not.
 * The game itself: the engine stand-in hands it on to the Java class standin.EngineGame (a
 * GameRoom with robot seats), calling its static methods from the native calls:
 *   create(int count) on 50002, after 50001 is queued; pace(int aiMs, boolean paused) after
 *   50005 and 50010; take(int cmd, byte[] body) with every other command; stop() on Stop.
 * EngineGame hands the room's packets back through the native EngineGame.answer(cmd, body),
 * which queues them like the answers above while a game is on.
 * Before Init and after Destory nothing is taken.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdlib.h>
#include <string.h>

#define ENGINE_VERSION 1

#define MSG_SINGLE_GAME_SEATS 50001
#define MSG_SINGEL_CREATE_GAME 50002
#define MSG_SINGEL_VALUE_UPDATE 50005
#define MSG_SINGEL_DATA_REQ 50010
#define MSG_PAUSE_GAME 21248

#define GAME_CLASS "standin/EngineGame"

#define MAX_SEATS 8
#define VALUE_AI_SPEED 3

/* MsgSingleCreateGame.toBytes(): seven ints table_model, m_ExType, user_defined_maxcount,
   game_seatmodel, table_section, level, difficulty; the seats asked for are the third */
#define CREATE_MAXCOUNT_POS 8
#define CREATE_MAXCOUNT_SIZE 4

typedef struct Answer {
	int cmd;
	int len;
	unsigned char *body;
	struct Answer *next;
} Answer;

static pthread_mutex_t s_lock = PTHREAD_MUTEX_INITIALIZER;
static Answer *s_head, *s_tail;
static int s_inited;      /* Init done, commands taken */
static int s_inGame;      /* a game was created */
static int s_paused;
static int s_aiSpeedMs = 1000;

static void put_int(unsigned char *p, int v)
{
	p[0] = (unsigned char)v;
	p[1] = (unsigned char)(v >> 8);
	p[2] = (unsigned char)(v >> 16);
	p[3] = (unsigned char)(v >> 24);
}

static int get_int(const unsigned char *p, int size)
{
	int v = 0, i;
	for (i = size - 1; i >= 0; i--)
		v = (v << 8) | p[i];
	return v;
}

/* callers hold s_lock */
static void queue_answer(int cmd, const unsigned char *body, int len)
{
	Answer *a = malloc(sizeof(Answer));
	if (a == NULL)
		return;
	a->body = malloc(len > 0 ? len : 1);
	if (a->body == NULL) {
		free(a);
		return;
	}
	memcpy(a->body, body, len);
	a->cmd = cmd;
	a->len = len;
	a->next = NULL;
	if (s_tail)
		s_tail->next = a;
	else
		s_head = a;
	s_tail = a;
}

static void free_answers(Answer *a)
{
	while (a) {
		Answer *n = a->next;
		free(a->body);
		free(a);
		a = n;
	}
}

static void clear_queue(void)
{
	free_answers(s_head);
	s_head = s_tail = NULL;
}

/* The players asked for, 2..MAX_SEATS; my seat is 0 and the robots follow. Returns the count. */
static int create_game(const unsigned char *data, int len)
{
	unsigned char body[2 + MAX_SEATS];
	int count = 2, i;

	if (len >= CREATE_MAXCOUNT_POS + CREATE_MAXCOUNT_SIZE)
		count = get_int(data + CREATE_MAXCOUNT_POS, CREATE_MAXCOUNT_SIZE);
	if (count < 2)
		count = 2;
	if (count > MAX_SEATS)
		count = MAX_SEATS;

	s_inGame = 1;
	s_paused = 0;
	body[0] = 0;
	body[1] = (unsigned char)count;
	for (i = 0; i < count; i++)
		body[2 + i] = (unsigned char)i;
	queue_answer(MSG_SINGLE_GAME_SEATS, body, 2 + count);
	return count;
}

static void value_update(const unsigned char *data, int len)
{
	unsigned char body[6];
	int value, type, seat;

	if (len < 5)
		return;
	value = get_int(data, 4);
	type = data[4];
	seat = len > 5 ? data[5] : 0;
	if (type == VALUE_AI_SPEED) {
		if (value <= 0)
			return;
		s_aiSpeedMs = value;
	}
	put_int(body, value);
	body[4] = (unsigned char)type;
	body[5] = (unsigned char)seat;
	queue_answer(MSG_SINGEL_VALUE_UPDATE, body, 6);
}

static void data_request(const unsigned char *data, int len)
{
	unsigned char body[1];

	if (len < 1 || !s_inGame)
		return;
	if (data[0] == 5)
		s_paused = 1;
	else if (data[0] == 6)
		s_paused = 0;
	else
		return;
	body[0] = (unsigned char)s_paused;
	queue_answer(MSG_PAUSE_GAME, body, 1);
}

/* Calls a static void method of GAME_CLASS; callers hold no lock. Without the class, nothing. */
static void to_game(JNIEnv *env, const char *name, const char *sig, ...)
{
	jclass cls = (*env)->FindClass(env, GAME_CLASS);
	jmethodID m;
	va_list ap;

	if (cls == NULL) {
		(*env)->ExceptionClear(env);
		return;
	}
	m = (*env)->GetStaticMethodID(env, cls, name, sig);
	if (m != NULL) {
		va_start(ap, sig);
		(*env)->CallStaticVoidMethodV(env, cls, m, ap);
		va_end(ap);
	}
	(*env)->DeleteLocalRef(env, cls);
}

static jboolean take(JNIEnv *env, jbyteArray data, jint type)
{
	unsigned char *buf = NULL;
	int len = 0, count = 0, aiMs, paused;

	if (data != NULL) {
		len = (*env)->GetArrayLength(env, data);
		buf = malloc(len > 0 ? len : 1);
		if (buf == NULL)
			return JNI_FALSE;
		(*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *)buf);
	}

	pthread_mutex_lock(&s_lock);
	if (!s_inited) {
		pthread_mutex_unlock(&s_lock);
		free(buf);
		return JNI_FALSE;
	}
	switch (type) {
	case MSG_SINGEL_CREATE_GAME:
		count = create_game(buf, len);
		break;
	case MSG_SINGEL_VALUE_UPDATE:
		value_update(buf, len);
		break;
	case MSG_SINGEL_DATA_REQ:
		data_request(buf, len);
		break;
	default:
		break;
	}
	aiMs = s_aiSpeedMs;
	paused = s_paused;
	pthread_mutex_unlock(&s_lock);
	free(buf);
	if (type == MSG_SINGEL_CREATE_GAME)
		to_game(env, "create", "(I)V", count);
	else if (type == MSG_SINGEL_VALUE_UPDATE || type == MSG_SINGEL_DATA_REQ)
		to_game(env, "pace", "(IZ)V", aiMs, paused ? JNI_TRUE : JNI_FALSE);
	else
		to_game(env, "take", "(I[B)V", type, data);
	return JNI_TRUE;
}

/* A packet of the game (standin.EngineGame), queued for RunOnce while a game is on. */
JNIEXPORT void JNICALL Java_standin_EngineGame_answer(JNIEnv *env, jclass cls, jint cmd, jbyteArray data)
{
	unsigned char *buf;
	int len = data == NULL ? 0 : (*env)->GetArrayLength(env, data);

	buf = malloc(len > 0 ? len : 1);
	if (buf == NULL)
		return;
	if (len > 0)
		(*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *)buf);
	pthread_mutex_lock(&s_lock);
	if (s_inited && s_inGame)
		queue_answer(cmd, buf, len);
	pthread_mutex_unlock(&s_lock);
	free(buf);
}

JNIEXPORT jboolean JNICALL Java_com_bf_sgs_single_SingleGame_Init(JNIEnv *env, jclass cls)
{
	pthread_mutex_lock(&s_lock);
	clear_queue();
	s_inGame = 0;
	s_paused = 0;
	s_inited = 1;
	pthread_mutex_unlock(&s_lock);
	return JNI_TRUE;
}

/* A request to the engine, taken like SendToSrv. */
JNIEXPORT jboolean JNICALL Java_com_bf_sgs_single_SingleGame_Req(JNIEnv *env, jclass cls, jbyteArray data, jint type)
{
	return take(env, data, type);
}

JNIEXPORT jboolean JNICALL Java_com_bf_sgs_single_SingleGame_SendToSrv(JNIEnv *env, jclass cls, jbyteArray data, jint type)
{
	return take(env, data, type);
}

/*
 * Hands every queued answer to SingleGame.dealMsg, outside the lock. Should dealMsg throw, the
 * answers not yet handed on go back to the front of the queue and the exception reaches Java.
 */
JNIEXPORT jboolean JNICALL Java_com_bf_sgs_single_SingleGame_RunOnce(JNIEnv *env, jclass cls)
{
	Answer *list, *a;
	jmethodID dealMsg;

	pthread_mutex_lock(&s_lock);
	if (!s_inited) {
		pthread_mutex_unlock(&s_lock);
		return JNI_FALSE;
	}
	list = s_head;
	s_head = s_tail = NULL;
	pthread_mutex_unlock(&s_lock);
	if (list == NULL)
		return JNI_TRUE;

	dealMsg = (*env)->GetStaticMethodID(env, cls, "dealMsg", "(I[B)V");
	a = list;
	while (dealMsg != NULL && a != NULL) {
		Answer *next = a->next;
		jbyteArray body = (*env)->NewByteArray(env, a->len);
		if (body == NULL)
			break;
		(*env)->SetByteArrayRegion(env, body, 0, a->len, (const jbyte *)a->body);
		(*env)->CallStaticVoidMethod(env, cls, dealMsg, a->cmd, body);
		(*env)->DeleteLocalRef(env, body);
		a->next = NULL;
		free_answers(a);
		a = next;
		if ((*env)->ExceptionCheck(env))
			break;
	}
	if (a != NULL) {
		/* not handed on: back to the front */
		Answer *last = a;
		while (last->next)
			last = last->next;
		pthread_mutex_lock(&s_lock);
		last->next = s_head;
		if (s_head == NULL)
			s_tail = last;
		s_head = a;
		pthread_mutex_unlock(&s_lock);
	}
	return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_bf_sgs_single_SingleGame_Ver(JNIEnv *env, jclass cls)
{
	return ENGINE_VERSION;
}

/* Ends the game (ExitView): pending answers are dropped; a new game may be created after. */
JNIEXPORT jboolean JNICALL Java_com_bf_sgs_single_SingleGame_Stop(JNIEnv *env, jclass cls)
{
	pthread_mutex_lock(&s_lock);
	clear_queue();
	s_inGame = 0;
	s_paused = 0;
	pthread_mutex_unlock(&s_lock);
	to_game(env, "stop", "()V");
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_bf_sgs_single_SingleGame_Reboot(JNIEnv *env, jclass cls)
{
	Java_com_bf_sgs_single_SingleGame_Stop(env, cls);
	return Java_com_bf_sgs_single_SingleGame_Init(env, cls);
}

/* Ends the game and the engine: nothing is taken until Init. */
JNIEXPORT jboolean JNICALL Java_com_bf_sgs_single_SingleGame_Destory(JNIEnv *env, jclass cls)
{
	Java_com_bf_sgs_single_SingleGame_Stop(env, cls);
	pthread_mutex_lock(&s_lock);
	s_inited = 0;
	pthread_mutex_unlock(&s_lock);
	return JNI_TRUE;
}
